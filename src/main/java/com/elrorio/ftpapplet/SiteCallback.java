package com.elrorio.ftpapplet;

/**
 * Opens the site editor's fields for a site the tree has just added.
 */
class SiteCallback implements Callback {
	final PropertiesPanel panel;

	SiteCallback(PropertiesPanel panel) {
		this.panel = panel;
	}

	public void execute() {
		// Fields are enabled and made editable first, then emptied for the new site.
		PropertiesPanel.setFieldsDisabled(panel, false);
		PropertiesPanel.setEditableFor(panel, true);
		PropertiesPanel.clearFieldsOf(panel);
	}
}
