/*
 * Runs the restore-side list queries against the server and streams each answer into a
 * caller-supplied listener. Each query method builds a State and defines a local Parser whose
 * process method reads the response body with a matching StaxReader subclass. It hands the verb
 * LIST, a path with the shared query parameters, a request entity and the parser to the inherited
 * submit. While a query runs, its state, reader and input stream sit in shared lists, so cancel
 * can mark the state, stop the reader and close the stream.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileHeader;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.springframework.util.Assert;

public class ListImpl extends RequestImpl {

	/**
	 * Readers and streams being parsed right now; each Parser.process adds its own and removes
	 * them again, and cancel walks both. Vector keeps single adds and removes synchronized across
	 * threads.
	 */
	private List<StaxReader>    readers=new Vector<StaxReader>();
	private List<InputStream>   streams=new Vector<InputStream>();

	/**
	 * States of queries currently inside submit; cancel flips each one to CANCELLED so that the
	 * resulting parse failure is reported as a cancellation.
	 */
	private List<State>         states=new Vector<State>();
	private RequestParameters   parameters=new RequestParameters();
	
	public ListImpl(BrsClientConnectionManager manager, HttpClient client, String baseURL) throws IllegalArgumentException {
		super(manager, client, baseURL);
		// Added once here and concatenated after the question mark of every query URL below.
		parameters.add("validate_license",String.valueOf(false));
	}
	
	public void cancel() {
	  // Works on snapshots because the finally blocks of running parsers remove entries as their
	  // parse fails, and iterating the live Vectors at the same moment could throw
	  // ConcurrentModificationException.
	  List<State>              xstates=new Vector<State>();
	  List<InputStream>        xstreams=new Vector<InputStream>(); 
	  List<BrsHttpMethod>      xmethods=new Vector<BrsHttpMethod>();
	  List<StaxReader>         xreaders=new Vector<StaxReader>();
	  
	  xstates.addAll(states);
	  xstreams.addAll(streams);
	  xmethods.addAll(active);
	  xreaders.addAll(readers);

	  // States are marked before any reader or stream is stopped, so the IOException a stopped
	  // parse throws already finds CANCELLED and becomes TransferCancelledException, not
	  // RequestFailedException.
	  for(State state : xstates) {
	    state.state=State.STATE.CANCELLED;
	  }
	  for(StaxReader reader : xreaders) {
	    reader.cancel();
	  }
	  for(InputStream stream : xstreams) {
	    StreamUtils.close(stream);
	  }
	  // Aborting the methods in the inherited active list also reaches requests that have no
	  // reader registered yet.
	  for(BrsHttpMethod method : xmethods) {
	    method.abort();
	  }
	}
	
	/**
	 * Lists checkpoints, limited by lastN through the request entity. Records go to the handler,
	 * and endOfList follows only a parse that finishes without error. This variant passes its
	 * State as submit's last argument.
	 */
	public void checkpoints(final Integer lastN, RecordSetListener<CheckPoint> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
	  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {
			  
		  State state;
		  
		  public Parser(State state) {
		    this.state=state;
		  }

		  /**
		   * Registers reader and stream before parsing so cancel can reach them, and unregisters
		   * both in finally however parsing ends. An IOException becomes
		   * TransferCancelledException only when this query's state was cancelled; otherwise it
		   * becomes RequestFailedException.
		   */
		  public void process(InputStream in) throws RequestFailedException, ClientException {
				ListCheckpointsResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new ListCheckpointsResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) handler.endOfList();
				} catch (IOException x) {
				  if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
				    throw new TransferCancelledException("Transfer cancelled.");
				  }
				  throw new RequestFailedException(x);
				} finally {
					streams.remove(xstream);
					readers.remove(reader);
				}
			}
		};

		Parser parser=new Parser(state);
		try {
		  // Registered only for the span of submit, so cancel touches only queries still running;
		  // the finally unregisters it even when submit throws.
		  states.add(state);
			submit("LIST", "/list/checkpoints?"+parameters, new ListCheckpointsRequestEntity(lastN),parser,listener,state); 
		} finally {
		  states.remove(state);
		}
	}
	
	/**
	 * Same flow as the lastN variant, but it selects checkpoints between from and to and passes
	 * null instead of the state as submit's last argument.
	 */
	public void checkpoints(final Date from, final Date to, RecordSetListener<CheckPoint> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
	  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {

		  State state;
		  
	    public Parser(State state) {
	      this.state=state;
	    }

		  public void process(InputStream in) throws RequestFailedException, ClientException {
				ListCheckpointsResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new ListCheckpointsResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) handler.endOfList();
				} catch (IOException x) {
	        if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
	          throw new TransferCancelledException("Transfer cancelled.");
	        }
	        throw new RequestFailedException(x);
				} finally {
					streams.remove(xstream);
					readers.remove(reader);
				}
			}
		};

		Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/checkpoints?"+parameters, new ListCheckpointsRequestEntity(from,to),parser,listener,null); 
    } finally {
      states.remove(state);
    }
	}
	
	/**
	 * Lists each stored version of one file; the response reader emits one BackupFileHeader per
	 * version element, and the Parser follows the same register, parse and unregister steps.
	 */
	public void fileVersions(FileHeader fileHeader, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
	  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {
		  
		  State state;
		  
		  public Parser(State state) {
		    this.state=state;
		  }

			public void process(InputStream in) throws RequestFailedException, ClientException {
				ListFileVersionsResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new ListFileVersionsResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) handler.endOfList();
				} catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
				} finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
			}
		};

		Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/fileversions?"+parameters, new ListFileVersionsRequestEntity(fileHeader),parser,listener,null);
    } finally {
      states.remove(state);
    }
	}

  /**
   * Rejects a null folder list before any state is registered; levels only goes into the request
   * entity, and the records arrive as BackupFileHeader.
   */
  public void checkpointItems(CheckPoint checkpoint, List<DirHeader> dirHeaders, final int levels, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
    if (dirHeaders==null) throw new IllegalArgumentException("Invalid folder list");
    
    final State state=new State(State.STATE.OK);
    
    final class Parser implements Handler {
      
      State state;
      
      public Parser(State state) {
        this.state=state;
      }
      
      public void process(InputStream in) throws RequestFailedException, ClientException {
        ListCheckpointItemsResponseReader reader=null;
        InputStream xstream=null;
        try {
          reader=new ListCheckpointItemsResponseReader(handler);
          xstream=in;
          readers.add(reader);
          streams.add(xstream);
          reader.parse(xstream);
          if (handler!=null) handler.endOfList();
        } catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
        } finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
      }
    };

    Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/checkpoint-items?"+parameters, new ListCheckpointItemsRequestEntity(checkpoint,dirHeaders,levels),parser,listener,null);
    } finally {
      states.remove(state);
    }
  }

  /**
   * Same checks and flow as checkpointItems, but it posts to checkpoint-folders and delivers
   * DirHeader records.
   */
  public void checkpointFolders(CheckPoint checkpoint, List<DirHeader> dirHeaders, final int levels, RecordSetListener<DirHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
    if (dirHeaders==null) throw new IllegalArgumentException("Invalid folder list");
    
    final State state=new State(State.STATE.OK);
    
    final class Parser implements Handler {
      
      State state;
      
      public Parser(State state) {
        this.state=state;
      }
      
      public void process(InputStream in) throws RequestFailedException, ClientException {
        ListCheckpointFoldersResponseReader reader=null;
        InputStream xstream=null;
        try {
          reader=new ListCheckpointFoldersResponseReader(handler);
          xstream=in;
          readers.add(reader);
          streams.add(xstream);
          reader.parse(xstream);
          if (handler!=null) handler.endOfList();
        } catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
        } finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
      }
    };

    Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/checkpoint-folders?"+parameters, new ListCheckpointFoldersRequestEntity(checkpoint,dirHeaders,levels),parser,listener,null);
    } finally {
      states.remove(state);
    }
  }

  /**
   * Same flow without a levels argument; it asks checkpoint-files for the files under the given
   * folders.
   */
  public void checkpointFiles(CheckPoint checkpoint, List<DirHeader> dirHeaders, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
    if (dirHeaders==null) throw new IllegalArgumentException("Invalid folder list");
    
    final State state=new State(State.STATE.OK);
    
    final class Parser implements Handler {
      
      State state;
      
      public Parser(State state) {
        this.state=state;
      }
      
      public void process(InputStream in) throws RequestFailedException, ClientException {
        ListCheckpointFilesResponseReader reader=null;
        InputStream xstream=null;
        try {
          reader=new ListCheckpointFilesResponseReader(handler);
          xstream=in;
          readers.add(reader);
          streams.add(xstream);
          reader.parse(xstream);
          if (handler!=null) handler.endOfList();
        } catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
        } finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
      }
    };

    Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/checkpoint-files?"+parameters, new ListCheckpointFilesRequestEntity(checkpoint,dirHeaders),parser,listener,null);
    } finally {
      states.remove(state);
    }
  }

	/**
	 * Lists the files a restore would cover, given the selection, filters, checkpoint and folders,
	 * the like expression and the includeDeleted flag. A null folder list is rejected up front,
	 * and this variant passes its State to submit.
	 */
	public void restoreList(List<SelectionItem> selection, List<AbstractFilter> filters, CheckPoint checkpoint, List<File> folders, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener, String like, boolean includeDeleted) throws RequestFailedException, ClientException {
	  
	  if (folders==null) throw new IllegalArgumentException("Invalid folder list");

	  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {

		  State state;
		  
	    public Parser(State state) {
	      this.state=state;
	    }

			public void process(InputStream in) throws RequestFailedException, ClientException {
				ListRestoreFilesResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new ListRestoreFilesResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) handler.endOfList();
				} catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
				} finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
			}
		};

		Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/restorelist?"+parameters, new RestoreListRequestEntity(selection, filters, checkpoint, folders, like, includeDeleted),parser,listener,state);
    } finally {
      states.remove(state);
    }
	}
	
  /**
   * Sends the same kind of RestoreListRequestEntity as restoreList, but to restorelistsize, and
   * returns one number instead of streaming records.
   */
  public long restoreListSize(List<SelectionItem> selection, List<AbstractFilter> filters, CheckPoint checkpoint, String likeExp, List<File> folders, BrsClientListener listener, boolean includeDeleted) throws RequestFailedException, ClientException {
    if (folders==null) throw new IllegalArgumentException("Invalid folder list");
    
    final State state=new State(State.STATE.OK);
    
    final class Parser implements Handler {
      
      State state;
      
      /**
       * Written by process and read after submit returns; it stays 0 if process never runs.
       */
      long listsize=0;
      
      public Parser(State state) {
        this.state=state;
      }

      public void process(InputStream in) throws RequestFailedException, ClientException {
        ListRestoreFileSizeResponseReader reader=null;
        try {
          reader=new ListRestoreFileSizeResponseReader();
          readers.add(reader);
          streams.add(in);
          reader.parse(in);
          // There is no listener and no endOfList call here; the reader's size, taken once parsing
          // has finished, is the whole result.
          listsize=reader.size();
        } catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
        } finally {
          streams.remove(in);
          readers.remove(reader);
        }
      }
    };

    Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/restorelistsize?"+parameters, new RestoreListRequestEntity(selection, filters, checkpoint, folders, likeExp, includeDeleted),parser,listener,state);
      // Returned inside the try, so the finally still unregisters the state before the value
      // reaches the caller.
      return parser.listsize;
    } finally {
      states.remove(state);
    }
  }

	/**
	 * Searches a checkpoint's files by LIKE pattern, sending case sensitivity and maxrows in the
	 * request entity; a null pattern is rejected before any state exists.
	 */
	public void matchingFiles(String like, boolean caseSensitive, int maxrows, CheckPoint checkpoint, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
	  
	  if (like==null) throw new IllegalArgumentException("Invalid LIKE expression for file search");

  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {

		  State state;
		  
	    public Parser(State state) {
	      this.state=state;
	    }
	    
			public void process(InputStream in) throws RequestFailedException, ClientException {
				MatchFilesResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new MatchFilesResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) handler.endOfList();
				} catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
				} finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
			}
		};

		Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/search?"+parameters, new MatchFilesRequestEntity(like, caseSensitive, maxrows, checkpoint),parser,listener,null);
    } finally {
      states.remove(state);
    }
	}
	
	/**
	 * Wraps a single id in a one-element list; a null id still makes a non-empty list, so the
	 * notEmpty check in the list variant lets it through.
	 */
	public void shortcutMappings(Long checkpointID, final RecordSetListener<ShortcutMappingsAtCheckpoint> handler, BrsClientListener listener) {
		shortcutMappings(Arrays.asList(checkpointID), handler, listener);
	}

  public void shortcutMappings(
		List<Long> checkpointIds, final RecordSetListener<ShortcutMappingsAtCheckpoint> handler,
		BrsClientListener listener) throws RequestFailedException,
		ClientException {
	  // Spring's Assert.notEmpty throws IllegalArgumentException for a null or empty list before
	  // any request is made.
	  Assert.notEmpty(checkpointIds, "The checkpoint must be specified.");
	  
	  final State state=new State(State.STATE.OK);
	  
		final class Parser implements Handler {

		  State state;
		  
	    public Parser(State state) {
	      this.state=state;
	    }
	    
			public void process(InputStream in) throws RequestFailedException, ClientException {
				ListShortcutMappingsResponseReader reader=null;
				InputStream xstream=null;
				try {
					reader=new ListShortcutMappingsResponseReader(handler);
					xstream=in;
					readers.add(reader);
					streams.add(xstream);
					reader.parse(xstream);
					if (handler!=null) {
						handler.endOfList();
					}
				} catch (IOException x) {
          if (state!=null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }
          throw new RequestFailedException(x);
				} finally {
          streams.remove(xstream);
          readers.remove(reader);
        }
			}
		};

		Parser parser=new Parser(state);
    try {
      states.add(state);
      submit("LIST", "/list/shortcut-mappings?"+parameters, new ListShortcutMappingsRequestEntity(checkpointIds),parser,listener,null);
    } finally {
      states.remove(state);
    }
	}
}
