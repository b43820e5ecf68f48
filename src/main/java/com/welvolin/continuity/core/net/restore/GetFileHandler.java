package com.welvolin.continuity.core.net.restore;

import org.apache.commons.io.output.NullOutputStream;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream handler of <code>get</code> actions.
 * <p>Override methods to create your object model. Streams will be closed
 * by the GetFileAllReader.
 */
public class GetFileHandler
{

	/**
	 * Validation failures reported by GetFileAllReader at the end of each file.
	 */
	public enum ERROR
	{
		INVALID_FILESIZE,
		INVALID_SIGNATURE
	}

	/**
	 * Constructor.
	 */
	public GetFileHandler()
	{
		super();
	}

	/**
	 * Callback method called to get the output stream in which to write the
	 * file.
	 * @param header The file.
	 * @return The output stream.
	 * @throws IOException
	 */
	public OutputStream getNextStream(BackupFileHeader header) throws IOException
	{
		// By default the file data is discarded.
		return new NullOutputStream();
	}

	/**
	 * Cancel the fetching of the file.
	 */
	public void cancel()
	{
	}
	
	/**
	 * Callback method called at the start of the '/get/fileset' element.
	 * @param folder The folder name.
	 * @param file The filename.
	 * @param size The size of the file.
	 * @param resultSize The size of the result.
	 * @param noOfVersions The number of versions.
	 */
	public void start(String folder, String file, long size, long resultSize, int noOfVersions)
	{
	}

	/**
	 * Callback method called at the end of the '/get/fileset' element.
	 * @param folder The folder name.
	 * @param filename The filename.
	 * @throws IOException
	 */
	public void complete(String folder, String filename) throws IOException
	{
	}

	/**
	 * Callback method called at the end of the '/get/fileset/file' element.
	 * @param header The backup file header information.
	 * @throws IOException
	 */
	public void complete(BackupFileHeader header) throws IOException
	{
	}

	/**
	 * Callback method called on an error.
	 * @param folder The folder name.
	 * @param file The filename.
	 * @param errorCode The error code.
	 * @param errorMessage The error message.
	 * @throws Exception
	 */
	public void error(String folder, String file, String errorCode, String errorMessage) throws Exception
	{
		// The default always throws, which aborts the whole fetch; an override that returns
		// normally lets the parse continue. Example: folder "docs", file "a.txt", message "gone"
		// gives "Unable to fetch file.: docs/a.txt: gone" where the separator is "/".
		StringBuilder msg = new StringBuilder();
		msg.append("Unable to fetch file.");
		if (folder != null && file != null)
		{
			msg.append(": ");
			msg.append(folder);
			msg.append(File.separator);
			msg.append(file);
		}
		else if (folder != null)
		{
			msg.append(": ");
			msg.append(folder);
		}
		else
		{
			msg.append(": ");
			msg.append(file);
		}
		// The message takes precedence; the code is used only when no message is given.
		if (errorMessage != null)
		{
			msg.append(": ");
			msg.append(errorMessage);
		}
		else if (errorCode != null)
		{
			msg.append(": ");
			msg.append(errorCode);
		}
		throw new Exception(msg.toString());
	}

	/**
	 * Callback method called on a validation error.
	 * @param header The backup file header information.
	 * @param error The validation error.
	 * @throws Exception
	 */
	public void error(BackupFileHeader header, ERROR error) throws Exception
	{
		StringBuilder msg = new StringBuilder();
		msg.append("Unable to fetch file.");
		if (header != null)
		{
			if (header.getDirectory() != null && header.getFilename() != null)
			{
				msg.append(": ");
				msg.append(header.getDirectory());
				msg.append(File.separator);
				msg.append(header.getFilename());
			}
			else if (header.getDirectory() != null)
			{
				msg.append(": ");
				msg.append(header.getDirectory());
			}
			else
			{
				msg.append(": ");
				msg.append(header.getFilename());
			}
			if (header.getVersion() != null)
			{
				// Only the version number is appended, e.g. " V3".
				msg.append(" V");
				msg.append(Integer.toString(header.getVersion().getVersion()));
			}
		}
		if (error != null)
		{
			msg.append(": ");
			msg.append(error);
		}
		throw new Exception(msg.toString());
	}

	/**
	 * Get the number of bytes written to the output stream.
	 * <p>Override this method to set the count value.
	 * @return The number of bytes sent or <code>0</code> if not overridden.
	 */
	public long getCount()
	{
		// GetFileAllReader compares this with the size attribute, so returning 0 reports every
		// file of nonzero size as INVALID_FILESIZE unless overridden.
		return 0L;
	}

}
