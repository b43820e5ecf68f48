/*
 * Builds the restore list request body, written as a Fast Infoset XML document through the StAX
 * writer interface. The structure is list, restore and checkpoint, with one item element per
 * selection nested inside checkpoint, each carrying its own filters, followed by a filters element
 * for the global filters. With a checkpoint the request names that checkpoint and may ask for
 * deleted files; without one it sends ID -1 plus an encoded search pattern and may name specific
 * file versions.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamWriter;

public class RestoreListRequestEntity extends BrsRequestEntity 
{

	protected List<SelectionItem> selection;
	protected List<AbstractFilter> filters;
	protected CheckPoint checkpoint;
	protected List<File> folders;
	protected String searchText;
	protected boolean includeDeleted;

	public RestoreListRequestEntity(List<SelectionItem> selection,
			List<AbstractFilter> filters, CheckPoint checkpoint,
			List<File> folders, String searchText, boolean includeDeleted) 
	{
		// The selection must be non-null but may be empty; filters and checkpoint may be null.
		if (selection == null) {
			throw new IllegalArgumentException("Invalid selection list");
		}
		this.selection = selection;
		this.filters = filters;
		this.checkpoint = checkpoint;
		this.folders = folders;
		this.searchText = searchText;
		this.includeDeleted = includeDeleted;
	}

	@Override
	public void writeRequest(OutputStream stream) throws IOException 
	{
		try 
		{
			StAXDocumentSerializer serializer = new StAXDocumentSerializer();
			XMLStreamWriter writer = serializer;
			serializer.setOutputStream(stream);
			
			Iterator<SelectionItem> iterator = selection.iterator();
			
			writer.writeStartDocument("ISO-8859-1", "1.0");
			writer.writeStartElement("list");
			writer.writeStartElement("restore");

			// Checkpoint
			writer.writeStartElement("checkpoint");
			// Deleted files are only requested with a checkpoint; the search form always sends 0.
			String deletedVal = includeDeleted ? "1" : "0";
			
			if (checkpoint != null) 
			{
				writer.writeAttribute("ID", Long.toString(checkpoint.getID()));
				writer.writeAttribute("deleted", deletedVal);
			} 
			else 
			{
				// Without a checkpoint, ID -1 is sent together with the encoded searchText as the
				// like attribute.
				writer.writeAttribute("ID", "-1");
				writer.writeAttribute("like", BRSPathEncoder.encode(searchText));
				writer.writeAttribute("deleted", "0");
			}

			while (iterator.hasNext()) 
			{
				SelectionItem item = iterator.next();
				File selectedFile = item.getSelectionItem();
				AbstractFilter[] selectionFilters = item.getSelectionFilters();

				// A directory is sent as its own path; a file is split into parent folder and
				// name.
				if (selectedFile.isDirectory()) 
				{
					// Folder
					writer.writeStartElement("item");
					writer.writeAttribute("folder", selectedFile.getPath());
					writer.writeAttribute("mode", item.getMode().getXmlValue());
				} 
				else 
				{
					// File
					writer.writeStartElement("item");
					writer.writeAttribute("folder", selectedFile.getParent());
					writer.writeAttribute("filename", selectedFile.getName());
					writer.writeAttribute("mode", item.getMode().getXmlValue());

					// A version element is added only for included files that carry a version, and
					// only when no checkpoint is given.
					if (checkpoint == null && item.getMode().equals(FileMode.INCLUDE) && item.getVersion() != null) 
					{
						// Specific file version
						writer.writeStartElement("version");
						writer.writeAttribute("parentVersion", Integer.toString(item.getVersion().getParentVersion()));
						writer.writeAttribute("version", Integer.toString(item.getVersion().getVersion()));
						writer.writeEndElement();
					}
				}

				// Selection filters
				writer.writeStartElement("filters");

				if (selectionFilters != null) 
				{
					for (AbstractFilter filter : selectionFilters) 
					{
						filter.toXML(writer);
					}
				}

				// Closes the item's filters, then the item.
				writer.writeEndElement();
				writer.writeEndElement();
			}

			// Global filters
			writer.writeStartElement("filters");

			if (this.filters != null) 
			{
				for (AbstractFilter filter : this.filters) 
				{
					filter.toXML(writer);
				}
			}

			// Closes the global filters, checkpoint, restore and list, in that order.
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
		} 
		catch (Exception ex) 
		{
			// Every failure, including XML stream errors, becomes an IOException carrying only the
			// message.
			throw new IOException(ex.getMessage());
		}
	}
}
