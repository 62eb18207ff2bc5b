package com.elrorio.ftpapplet;

/**
 * Settings a site carries along from the site it was keyed to (PropertiesPanel.save copies them).
 */
public class SiteSettings {
}
