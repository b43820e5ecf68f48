/*
 * Reads and writes a small XML version record whose system root holds a server element and an
 * autoupdate element, each carrying a version attribute. An instance is built from a file, from a
 * stream or from two given strings. Reading goes through load, which resets both fields and then
 * parses. Read errors are swallowed, so the object keeps the defaults. Writing emits the same
 * layout, and a file-backed instance writes itself back whenever the autoupdate version changes.
 */
package com.welvolin.continuity.core.net.update;

import com.welvolin.continuity.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VersionFile
{
	/**
	 * Used whenever no autoupdate element is read.
	 */
	private static final String DEFAULT_AUTOUPDATE_VERSION = "1.00.000";

	private File file = null;
	private String server = null;
	private String autoupdate = DEFAULT_AUTOUPDATE_VERSION;

	/**
	 * A missing file is not an error: the instance keeps a null server and the default autoupdate
	 * version, and it still remembers the file so that a later save creates it.
	 */
	public VersionFile( final File file )
	{
		this.file = file;
		FileInputStream stream = null;
		try
		{
			if( file.exists() )
			{
				stream = new FileInputStream( file );
				load( stream );
			}
		}
		catch( IOException x ) {/* Continue with what we have */}		
		finally 
		{
			StreamUtils.close( stream );
		}
	}

	public VersionFile( final InputStream xml )
	{
		this.file = null;
		try
		{
			load( xml );
		}
		catch( IOException x ) {/* Continue with what we have */}		
	}

	/**
	 * No file is attached, so setAutoupdate changes only the field in memory and nothing is saved.
	 */
	public VersionFile( final String server, final String autoupdate )
	{
		this.server = server;
		this.autoupdate = autoupdate;
	}

	public String getServer()
	{
		return server;
	}

	public String getAutoupdate()
	{
		return autoupdate;
	}

	/**
	 * For a file-backed instance the new version is written to disk at once, so an IOException
	 * here means the file may still hold the old value.
	 */
	public void setAutoupdate( final String version ) throws IOException
	{
		autoupdate = version;
		if( file != null )
			save();
	}

	/**
	 * Opening the FileOutputStream truncates the file, and then the whole XML document is written
	 * out again.
	 */
	public void save() throws IOException
	{
		FileOutputStream out = null;
		try 
		{ 
			if( (out = new FileOutputStream( file )) != null )
				write( out );
		}
		finally
		{
			StreamUtils.close( out );
		}
	}

	/**
	 * The fields are reset before parsing, so a stream that has no server element yields a null
	 * server rather than a value from an earlier load.
	 */
	private void load( final InputStream xml ) throws IOException
	{
		server = null;
		autoupdate = DEFAULT_AUTOUPDATE_VERSION;

		try
		{
			final XPath xpath = XPathFactory.newInstance().newXPath();
			final InputSource source = new InputSource( xml );
			// Parse without resolving external entities or DTDs
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			factory.setExpandEntityReferences( false );
			final Document document = factory.newDocumentBuilder().parse( source );
			// The /system element is located first, and the two children are then looked up
			// relative to it.
			final Element system = (Element)xpath.evaluate( "/system", document, XPathConstants.NODE );
			final Element xserver = (Element)xpath.evaluate( "server", system, XPathConstants.NODE );
			final Element xautoupdate = (Element)xpath.evaluate( "autoupdate", system, XPathConstants.NODE );

			// getAttribute returns an empty string, not null, when the element exists but has no
			// version attribute.
			if( xserver != null ) server = xserver.getAttribute( "version" );
			if( xautoupdate != null ) autoupdate = xautoupdate.getAttribute( "version" );
		}
		catch( XPathExpressionException x )
		{
			System.out.println( "EERRRORORORO "+x );
			throw new IOException( x.getMessage() );
		}
		catch( ParserConfigurationException | SAXException x )
		{
			throw new IOException( x.getMessage() );
		}
	}

	/**
	 * Writes the record to the caller's stream without closing it.
	 */
	public void write( final OutputStream out ) throws IOException
	{
		// The writer is flushed rather than closed, because closing it would also close the
		// caller's stream.
		final PrintWriter writer = new PrintWriter( out );

		writer.println( "<?xml version='1.0' encoding='ISO-8859-1'?>" );
		writer.println( "<system>" );
		// A null value is written as an empty attribute, and other values are trimmed, so spaces
		// read in from a file do not persist.
		writer.print( " <server version='" );writer.print( (server==null? "": server.trim()) ); writer.println( "' />" );
		writer.print( " <autoupdate version='" ); writer.print( (autoupdate==null? "": autoupdate.trim()) ); writer.println( "' />" );
		writer.println( "</system>" );
		writer.println();
		writer.flush();
	}
}
