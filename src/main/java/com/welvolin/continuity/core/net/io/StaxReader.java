package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.StaXIOException;
import com.welvolin.continuity.core.net.resources.Resources;
import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;
import com.sun.xml.fastinfoset.stax.StAXDocumentParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Provides an abstract implementation for parsing XML data using StAX. This class can be extended
 * and overriding the callback methods startElement(String,String,Map), endElement(String,String) and
 * characters(String) provide processing on a per-tag basis:
 * <p>
 * <blockquote><pre>
 * 
 * public class MyXmlParser extends StaxReader {
 *   protected void startElement(String path,String name,Map attributes) {
 *     ...
 *   }
 *   protected void endElement(String path,String name) {
 *     ...
 *   }
 *   protected void characters(String content) {
 *     ...
 *   }
 * }
 * </pre></blockquote>
 * <p>
 * The class is not thread-safe, and so should not be shared across multiple threads.
 */
public class StaxReader {
	/**
	 * The date format for parsing ISO dates to Strings in a synchronized manner.
	 */
	protected static final DateFormat DF=new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Builds the current path as the parser navigates tags.
	 */
	private StringBuilder path=new StringBuilder();
	/**
	 * A user-invocable flag for terminating the parsing of a file.
	 */
	private volatile boolean cancelled=false;
	/**
	 * Constructs an instance of StaxReader ready for reading.
	 */
	public StaxReader() {
		super();
	}
	/**
	 * Requests transfer termination by the user.
	 */
	public void cancel() {
		cancelled=true;
	}
	/**
	 * Parses data from the specified stream.
	 */
	public void parse(InputStream in) throws IOException {
		// Cleared so that a reused instance starts each parse at the root.
		path.setLength(0);
		try {
		    XMLStreamReader reader;
		    String tag=null;
		    // This parser reads Fast Infoset binary encoding, not textual XML.
		    StAXDocumentParser parser=new StAXDocumentParser();
			reader=parser;
		    parser.setInputStream(in);
		    while(reader.hasNext()){
		    	// Checked once per event. A cancel from another thread is seen through the
		    	// volatile flag and ends the parse with a StaXIOException.
		    	if (cancelled) {
		    		throw new Exception(Resources.ERROR_BRS_TRANSFER_CANCELLED);
		    	}
		    	int event=reader.next();
		    	switch(event){
		    		case XMLStreamConstants.START_ELEMENT:
			    		tag=reader.getLocalName();
		    			Map<String,String> attributes=new HashMap<String,String>();
		    			for (int i=0; i<reader.getAttributeCount(); i++) {
		    				attributes.put(reader.getAttributeLocalName(i),reader.getAttributeValue(i));
		    			}
		    			// Nested elements build the path: <a><b> gives "/a/b" for b's
		    			// startElement.
		    			path.append("/");
		    			path.append(tag);
		    			startElement(path.toString(),tag,attributes);
		    			break;
		    		case XMLStreamConstants.END_ELEMENT:
				    	tag=reader.getLocalName();
				    	// endElement still receives the path including the closing tag.
				    	endElement(path.toString(),tag);
				    	if (path.toString().endsWith(tag)) {
				    		// Removes the trailing "/tag", slash included: "/a/b" with tag "b"
				    		// becomes "/a".
				    		path.delete(path.lastIndexOf(tag)-1,path.length());
				    	}
				    	break;
		    		case XMLStreamConstants.CHARACTERS:
			    		// Text encoded with an algorithm arrives as bytes. A clone of those bytes
			    		// goes to the byte overload, and plain text goes to the String overload.
			    		byte[] b = parser.getTextAlgorithmBytes();
		    			if (b!=null) {
		    				characters(parser.getTextAlgorithmBytesClone());
		    			} else {
		    				characters(parser.getText());
		    			}
		    			break;
		    	}
		    }
		} catch (IOException x) {
			// Some exceptions carry no message, so toString() keeps the type name in the wrapped
			// message.
			if (x.getMessage()==null) {
				throw new StaXIOException("StaXReader error: "+x.toString(),x);
			} else {
				throw new StaXIOException("StaXReader error: "+x.getMessage(),x);
			}
		} catch (Exception x) {
			if (x.getMessage()==null) {
				throw new StaXIOException("StaXReader error: "+x.toString(),x);
			} else {
				throw new StaXIOException("StaXReader error: "+x.getMessage(),x);
			}
		}
	}
	/**
	 * Called when a new element is start parsed.
	 */
	protected void startElement(String path,String name,Map<String,String> attributes) throws IOException {
		
	}
	/**
	 * Called when an end element is parsed.
	 */
	protected void endElement(String path, String name) throws IOException {
		
	}
	/**
	 * Called every time string of characters is parsed (i.e. one or more adjacent characters like whitespace or
	 * letters or numbers.
	 */
	protected void characters(String content) throws IOException {
		
	}
 	/**
	 * Called every time string of characters is parsed (i.e. one or more adjacent characters like whitespace or
	 * letters or numbers.
	 */
	protected void characters(byte[] content) throws IOException {
		
	}
}
