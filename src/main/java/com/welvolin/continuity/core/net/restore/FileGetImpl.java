package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;

/**
 * Fetches file versions from the server. Each request in flight registers its state, reader and
 * input stream so cancel() can reach them from another thread.
 */
public class FileGetImpl extends RequestImpl
{

	private List<StaxReader> readers = new Vector<StaxReader>();
	private List<InputStream> streams = new Vector<InputStream>();
	private List<State> states = new Vector<State>();
	
	private RequestParameters parameters = new RequestParameters();

	/**
	 * Constructor.
	 * @param manager The connection manager.
	 * @param client The HTTP client.
	 * @param url The server URL.
	 * @throws IllegalArgumentException
	 */
	public FileGetImpl(BrsClientConnectionManager manager, HttpClient client, String url) throws IllegalArgumentException
	{
		super(manager, client, url);
		
		// Sent as a query string on every get request made by this instance.
		parameters.add("validate_license",String.valueOf(false));
	}

	public void cancel()
	{
		// Iterates over copies because fetch threads add and remove entries concurrently, and
		// Vector iterators are fail-fast.
		List<State> xstates = new Vector<State>();
		List<InputStream> xstreams = new Vector<InputStream>();
		List<BrsHttpMethod> xmethods = new Vector<BrsHttpMethod>();
		List<StaxReader> xreaders = new Vector<StaxReader>();
		xstates.addAll(states);
		xstreams.addAll(streams);
		xmethods.addAll(active);
		xreaders.addAll(readers);
		// States are marked cancelled first, so the IOException that aborting and closing cause in
		// the parsing thread is reported as TransferCancelledException rather than a request
		// failure.
		for (RequestImpl.State state : xstates)
		{
			state.state = RequestImpl.State.STATE.CANCELLED;
		}
		for (StaxReader xml : xreaders)
		{
			xml.cancel();
		}
		for (BrsHttpMethod method : xmethods)
		{
			method.abort();
		}
		for (InputStream in : xstreams)
		{
			StreamUtils.close(in);
		}
	}
	
	/**
	 * Fetch a single file version.
	 * @param stream The stream to write the file to.
	 * @param directory The directory name.
	 * @param filename The name of the file to fetch.
	 * @param version The version to fetch.
	 * @param listener The client listener.
	 * @return The header of the fetched file.
	 * @throws RequestFailedException
	 * @throws ClientException 
	 */
	public BackupFileHeader fetch(OutputStream stream, String directory, String filename, Version version,
		BrsClientListener listener)
		throws RequestFailedException, ClientException
	{
		// Writes one file version into the caller's stream and keeps its header for the return
		// value.
		final class Parser implements RequestImpl.Handler
		{
			
			RequestImpl.State state;
			
			BackupFileHeader header = null;
			
			public Parser(State state)
			{
				this.state = state;
			}

			public void process(InputStream in) throws RequestFailedException, ClientException
			{
				GetFileReader reader = null;
				String error = null;
				String message = null;
				InputStream xstream = null;
				try
				{
					// Create the reader
					reader = new GetFileReader(stream);
					// Registered in readers and streams before parsing starts so cancel() can stop
					// a parse already in progress.
					xstream = in;
					// Parse
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					header = reader.getFileInfo();
				}
				catch (IOException x)
				{
					// A cancel also makes the parse fail with an IOException; the state tells the
					// two cases apart.
					if (state != null && state.state.equals(RequestImpl.State.STATE.CANCELLED))
					{
						throw new TransferCancelledException("Transfer cancelled.");
					}
					// Prefers the server's error code and message read from the response body,
					// falling back to the exception's message.
					if (reader != null)
					{
						error = reader.getErrorCode();
						message = reader.getErrorMessage();
						if (error != null && message != null)
						{
							throw new RequestFailedException(error + ": " + message);
						}
						else if (error != null && message == null)
						{
							throw new RequestFailedException(error);
						}
						else
						{
							throw new RequestFailedException(x.getMessage());
						}
					}
					else
					{
						throw new RequestFailedException(x);
					}
				}
				finally
				{
					// Runs on success and failure alike so a finished request is never touched by
					// a later cancel().
					streams.remove(xstream);
					readers.remove(reader);
				}
			}
			
		}
		// A fresh state per call, registered only while submit runs, so cancel() affects just the
		// requests in flight.
		State state = new State(RequestImpl.State.STATE.OK);
		Parser parser = new Parser(state);
		try
		{
			states.add(state);
			submit("POST", "/get/file?" + parameters.toString(), new GetFileRequestEntity(directory, filename, null, version), parser, listener, state);
		}
		finally
		{
			states.remove(state);
		}
		// Null unless process() finished parsing, since header is set only after parse returns.
		return parser.header;
	}
	
	/**
	 * Fetch all of the file versions
	 * @param handler The file handler.
	 * @param folder The folder name.
	 * @param file The name of the file to fetch.
	 * @param start The first version to fetch.
	 * @param end The last version to fetch.
	 * @throws RequestFailedException
	 * @throws ClientException 
	 */
	public void fetchall(final GetFileHandler handler, String folder, String file, Version start, Version end,
		BrsClientListener listener) throws RequestFailedException, ClientException
	{
		// Streams every version in the range to the handler. Unlike fetch, server error codes are
		// not read from the reader; the IOException is wrapped as is.
		final class Parser implements RequestImpl.Handler
		{
			
			private RequestImpl.State state;
			
			public Parser(State state)
			{
				this.state = state;
			}

			public void process(InputStream inStream) throws RequestFailedException, ClientException
			{
				GetFileAllReader reader = null;
				InputStream xstream = null;
				try
				{
					// Create the reader
					reader = new GetFileAllReader(handler);
					xstream = inStream;
					// Parse
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
				}
				catch (IOException x)
				{
					if (state != null && state.state.equals(RequestImpl.State.STATE.CANCELLED))
					{
						throw new TransferCancelledException("Transfer cancelled.");
					}
					throw new RequestFailedException(x);
				}
				finally
				{
					streams.remove(xstream);
					readers.remove(reader);
				}
			}
			
		}
		State state = new State(RequestImpl.State.STATE.OK);
		Parser parser = new Parser(state);
		try
		{
			states.add(state);
			// Passes start and end as a version range, where fetch passes null and a single
			// version.
			submit("POST", "/get/all?" + parameters.toString(), new GetFileRequestEntity(folder, file, start, end), parser, listener, state);
		}
		finally
		{
			states.remove(state);
		}
	}
	
	/**
	 * Send a '/get/test' request for the file versions.
	 * @param handler The file handler.
	 * @param folder The folder name.
	 * @param file The name of the file.
	 * @param start The first version.
	 * @param end The last version.
	 * @throws RequestFailedException
	 * @throws ClientException 
	 */
	public void test(final GetFileHandler handler, String folder, String file, Version start, Version end,
			BrsClientListener listener) throws RequestFailedException, ClientException
		{
			// Same flow as fetchall, sent to the test endpoint.
			final class Parser implements RequestImpl.Handler
			{
				
				private RequestImpl.State state;
				
				public Parser(State state)
				{
					this.state = state;
				}

				public void process(InputStream inStream) throws RequestFailedException, ClientException
				{
					GetFileAllReader reader = null;
					InputStream xstream = null;
					try
					{
						// Create the reader
						reader = new GetFileAllReader(handler);
						xstream = inStream;
						// Parse
						readers.add(reader);
						streams.add(xstream);
						reader.parse(xstream);
					}
					catch (IOException x)
					{
						if (state != null && state.state.equals(RequestImpl.State.STATE.CANCELLED))
						{
							throw new TransferCancelledException("Transfer cancelled.");
						}
						throw new RequestFailedException(x);
					}
					finally
					{
						streams.remove(xstream);
						readers.remove(reader);
					}
				}
				
			}
			State state = new State(RequestImpl.State.STATE.OK);
			Parser parser = new Parser(state);
			try
			{
				states.add(state);
				submit("POST", "/get/test?" + parameters.toString(), new GetFileRequestEntity(folder, file, start, end), parser, listener, state);
			}
			finally
			{
				states.remove(state);
			}
		}
	
}
