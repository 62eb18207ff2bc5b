/*
 * Presents a site list as a two-level tree: one root and the flat child list taken from the file
 * store. Nodes are matched by label text rather than identity, so only a node whose label equals
 * the root's has children. Renaming a child or the root through a tree edit is checked against the
 * store and written back to it, and focus then returns to the properties panel, which setDialog
 * must have supplied beforehand.
 */
package com.elrorio.ftpapplet;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FolderTreeModel extends DefaultTreeModel
{
	private FileStore folderSource;
	private com.elrorio.ftpapplet.SiteNode rootNode;
	private Vector children;
	private PropertiesPanel dialog;

	public FolderTreeModel(FileStore m, SiteNode root)
	{
		super(root);
		this.folderSource = m;
		// The children vector is shared with the store, so adding to it here also changes the
		// store's list.
		this.children = this.folderSource.getChildren();
		this.rootNode = root;
		insertChildNodes();
	}
	
	private void insertChildNodes()
	{		
		for (int i = 0; i < this.children.size(); i++)
		{
			// Children already in the vector are only attached to the root node here, not added to
			// the vector again.
			insertNodeInto( (SiteNode) this.children.get(i), this.rootNode, this.rootNode.getChildCount());
		}		
	}	

	@Override
	public Object getChild(Object parent, int index)	
	{	
		String name = ((SiteNode) parent).getLabel2();
		// Any other parent has no children, so this returns null.
		if (!name.equals(this.rootNode.getLabel2())) return null;
		return this.children.get(index);	
	}

	@Override
	public int getChildCount(Object parent)
	{	
		boolean b = ((SiteNode) parent).getLabel2().equals(this.rootNode.getLabel2());
		if (b) return this.children.size();
		return 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child)			
	{		
		int result = -1;
		boolean b = ((SiteNode) parent).getLabel2().equals(this.rootNode.getLabel2());
			
		if (b) 
		{
			// vector
			String name = ((SiteNode) child).getLabel2();
			// First child whose label matches wins; -1 if none matches.
			for (int i = 0; i < this.children.size(); i++)
			{
				b = ((SiteNode) this.children.get(i)).getLabel2().equals(name);
				
				if (b)
				{	
					result = i;	
					break;								
				}	
			}			
		}	
		return result;			
	}

	@Override
	public Object getRoot()		
	{	
		return this.rootNode;
	}

	@Override
	public boolean isLeaf(Object node)			
	{		
		return !((SiteNode) node).getLabel2().equals(this.rootNode.getLabel2());
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue)			
	{		
		boolean b;
		SiteNode editNode = (SiteNode) path.getLastPathComponent();
		b = editNode.isConnected();
		// Edits on a connected node are ignored, and focus is not returned.
		if (b) return;
		
		int index = indexOfNode(editNode.getLabel2());
		String newPath = newValue.toString();
		// A child rename goes through only if its label is in the list and the store accepts the
		// new path; if the store throws, the trace is printed and the label stays.
		if (index >= 0 && this.folderSource.exists(newPath))
		{	
			try
			{						
				this.folderSource.insertNamed(editNode, index, newPath);						
				editNode.setLabel(newPath);
				this.folderSource.refresh();				
			} 	
			catch (Exception e) 
			{	
				e.printStackTrace();
			}	
		}	
		else
		{
			// Otherwise only the root can be edited, which switches the store's current path.
			b = this.rootNode.getLabel2().equals(editNode.getLabel2());
			if (b)
			{	
				b = this.folderSource.exists(newPath);
				if (b)
				{	
					try
					{
						this.folderSource.setCurrentPath(newPath);
						this.rootNode.setLabel(newPath);
						this.folderSource.refresh();
					} 
					catch (Exception e) 
					{	
						e.printStackTrace();
					}	
				}		
			}
		}
		this.dialog.focusHost();		
	}

	/**
	 * Appends to both the shared vector and the root node, so the two stay in step.
	 */
	public SiteNode addChild(String name)
	{				
		int insertIndex = this.children.size();
		SiteNode newModel = new SiteNode();		
		newModel.setLabel(name);		
		this.children.add(newModel);		
		insertNodeInto(newModel, this.rootNode, this.rootNode.getChildCount());		
		return newModel;
	}
	
	/**
	 * Removes only from the vector, by first label match; the label must be present, since an
	 * index of -1 cannot be removed.
	 */
	public int removeChild(SiteNode child)
	{		
		int nodeIndex = -1;		
		nodeIndex = indexOfNode(child.getLabel2());			
		this.children.remove(nodeIndex);			
		return nodeIndex;
	}

	public int indexOfNode(String name)
	{	
		int result = -1;
		for(int i = 0; i < this.children.size(); i++)
		{
			SiteNode model = (SiteNode) this.children.get(i);
			if (model.getLabel2().equals(name)) 
			{
				result = i;
				break;			
			}	
		}
		return result;
	}
	
	protected void setDialog(PropertiesPanel d)
	{
		this.dialog = d;
	}
}
