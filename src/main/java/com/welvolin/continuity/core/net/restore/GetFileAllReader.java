/*
 * Streams a multi-version file response from StAX events into a GetFileHandler, checking each
 * version's size and signature. Each file element resets the per-file fields; version, checkpoint
 * and attributes children build the header, and the data element opens a handler stream wrapped in
 * MD5OutputStream, which characters feeds. When a file element ends, the handler's byte count and
 * the stream's signature are compared with the announced values, and the handler gets complete or
 * error.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.MD5OutputStream;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class GetFileAllReader extends StaxReader
{

	// The reader state
	private enum STATE
	{
		/**
		 * characters writes bytes only in DATA.
		 */
		UNKNOWN, FILESET, FILE, DATA
	}
	
	private GetFileHandler handler = null;
	
	private STATE state = STATE.UNKNOWN;
	
	private MD5OutputStream stream = null;

	private String folder = null;
	private String filename = null;
	private long size = 0L;
	private long resultSize = 0L;
	private int noOfVersions = 0;
	
	private long filesize = 0L;
	private byte[] signature = null;
	private Version version = null;
	private CheckPoint checkpoint = null;
	private FileAttributes fileattributes = null;
	
	/**
	 * A file without a data element still has count 0 and hash null when it is validated.
	 */
	private long count = 0L;
	private byte[] hash = null;
	
	/**
	 * Constructor.
	 * @param handler The stream handler.
	 */
	public GetFileAllReader(GetFileHandler handler)
	{
		super();
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.io.StaxReader#cancel()
	 */
	public void cancel()
	{
		super.cancel();
		// Forwarding to the handler lets it stop its own output as well.
		if (handler != null)
		{
			handler.cancel();
		}
	}
	
	public void startElement(String qName, String localName, Map<String, String> attributes) throws IOException
	{
		if (qName.equals("/get/fileset"))
		{
			state = STATE.FILESET;
			// Get 'get/fileset' values
			folder = attributes.get("folder");
			filename = attributes.get("filename");
			// These attributes are optional; absent ones keep their previous values, zero at
			// first.
			if (attributes.get("size") != null)
			{
				size = Long.parseLong(attributes.get("size"));
			}
			if (attributes.get("resultsize") != null)
			{
				resultSize = Long.parseLong(attributes.get("resultsize"));
			}
			if (attributes.get("noofversions") != null)
			{
				noOfVersions = Integer.parseInt(attributes.get("noofversions"));
			}
			handler.start(folder, filename, size, resultSize, noOfVersions);
		}
		else if (qName.equals("/get/fileset/file"))
		{
			// Start a new file
			state = STATE.FILE;
			// Reset the other values
			version = null;
			checkpoint = null;
			fileattributes = null;
			// Get values
			filesize = Long.parseLong(attributes.get("size"));
			signature = Hex.fromHex(attributes.get("signature"));
			// Reset
			count = 0L;
			hash = null;
			stream = null;
		}
		else if (qName.equals("/get/fileset/error"))
		{
			String errorCode = attributes.get("code");
			String errorMessage = attributes.get("message");
			try
			{
				// The default handler error always throws, so a server error element aborts the
				// parse unless a subclass overrides it.
				handler.error(folder, filename, errorCode, errorMessage);
			}
			catch (Exception x)
			{
				throw new IOException(x.getMessage());
			}
		}
		else if (qName.equals("/get/fileset/file/version"))
		{
			try
			{
				version = new Version(Integer.parseInt(attributes.get("version")), Integer.parseInt(attributes.get("parent")));
			}
			catch (Exception x)
			{
				throw new IOException("Received file has invalid version information");
			}
		}
		else if (qName.equals("/get/fileset/file/checkpoint"))
		{
			try
			{
				checkpoint = new CheckPoint(
					Long.parseLong(attributes.get("ID")),
					DF.parse(attributes.get("timestamp")),
					attributes.get("keyID")
				);
			}
			catch (Exception x)
			{
				throw new IOException("Received file has invalid checkpoint information");
			}
		}
		else if (qName.equals("/get/fileset/file/attributes"))
		{
			try
			{
				Date createdDate = DateUtil.parseDate(attributes.get("createdDate"));
				Date modifiedDate = DateUtil.parseDate(attributes.get("modifiedDate"));
				fileattributes = new FileAttributes(
					Long.parseLong(attributes.get("size")),
					"Y".equals(attributes.get("compressed")),
					createdDate, modifiedDate);
			}
			catch (Exception x)
			{
				throw new IOException("Received file has invalid checkpoint information");
			}
		}
		else if (qName.equals("/get/fileset/file/data"))
		{
			// Create the stream
			state = STATE.DATA;
			try
			{
				// Children absent before data stay null from the file reset.
				BackupFileHeader header = HeaderFactory.createBackupFileHeader(folder, filename, version, checkpoint, fileattributes); 
				stream = new MD5OutputStream(handler.getNextStream(header));
			}
			catch (Exception x)
			{
				throw new IOException(x.getMessage());
			}
		}
	}

	public void endElement(String qName, String localName) throws IOException
	{
		// The finally resets state to UNKNOWN whatever element ends, so bytes after a closed data
		// element are dropped.
		try
		{
			if (qName.equals("/get/fileset"))
			{
				// Signal complete
				handler.complete(folder, filename);
			}
			else if (qName.equals("/get/fileset/file"))
			{
				BackupFileHeader header = HeaderFactory.createBackupFileHeader(folder, filename, version, checkpoint, fileattributes); 
				try
				{
					// Validate filesize
					if (filesize != count)
					{
						handler.error(header, GetFileHandler.ERROR.INVALID_FILESIZE);
					}
					// Validate file signature
					else if (!Arrays.equals(signature, hash))
					{
						handler.error(header, GetFileHandler.ERROR.INVALID_SIGNATURE);
					}
					else
					{
						// Get header and complete
						handler.complete(HeaderFactory.createBackupFileHeader(folder, filename, version, checkpoint, fileattributes));
					}
				}
				catch (Exception x)
				{
					throw new IOException(x.getMessage());
				}
			}
			else if (qName.equals("/get/fileset/file/data"))
			{
				// Close the stream and record its signature and byte count
				StreamUtils.close(stream);
				// count comes from the handler; the default getCount returns 0, so with it a
				// 500-byte file fails size validation.
				hash = stream.getSignature();
				count = handler.getCount();
			}
		}
		finally
		{
			// Reset the state
			state = STATE.UNKNOWN;
		}
	}

	public void characters(byte[] buffer) throws IOException
	{
		try
		{
			switch (state)
			{
				case DATA:
					if (stream != null)
					{
						stream.write(buffer);
					}
					break;
				case FILE:
				case FILESET:
				case UNKNOWN:
			}
		}
		catch (Exception x)
		{
			// A write failure closes the handler stream before rethrowing.
			StreamUtils.close(stream);
			throw new IOException(x.getMessage());
		}
	}
	
}
