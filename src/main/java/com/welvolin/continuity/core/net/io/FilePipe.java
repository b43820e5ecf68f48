package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.net.resources.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A virtual pipe for transferring data from an OutputStream to an
 * InputStream using a file as an intermediate buffer.
 */
public class FilePipe {
	/**
	 * The output stream for writing to the pipe.
	 */
	private FilePipeOutputStream out;
	/**
	 * The input stream for reading from the pipe.
	 */
	private FilePipeInputStream in;
	/**
	 * Constructs a FilePipe instance using a specified file as the intermediate buffer.
	 */
	public FilePipe(File file) throws FileNotFoundException {
		if (file==null) {
			throw new IllegalArgumentException(Resources.ERROR_INVALID_BUFFER_FILE);
		}
		// The output stream is opened first because it creates or truncates the file, and the
		// input stream constructor needs that file to exist.
		out=new FilePipeOutputStream(file);
		in=new FilePipeInputStream(file,out);
	}
	/**
	 * Returns the FilePipe input stream.
	 */
	public InputStream getInputStream() {
		return in;
	}
	/**
	 * Returns the FilePipe output stream.
	 */
	public OutputStream getOutputStream() {
		return out;
	}
	//**********************************************************************
	//************************ FILE OUTPUT STREAM **************************
	//**********************************************************************
	/**
	 * An intermediate buffer OutputStream for storing temporary data to a file.
	 */
	private class FilePipeOutputStream extends OutputStream {
		/**
		 * The current number of bytes written to the stream.
		 */
		public volatile long count=0;
		/**
		 * Whether the stream is closed.
		 */
		public volatile boolean closed=false;
		/**
		 * The open file output stream.
		 */
		private FileOutputStream stream;
		/**
		 * The file used for the intermediate buffer.
		 */
		private File file;
		/**
		 * Constructs a FilePipeOutputStream instance.
		 */
		public FilePipeOutputStream(File file) throws FileNotFoundException {
			this.file=file;
			stream=new FileOutputStream(file);
		}
		/**
		 * Writes the specified byte value to the pipe.
		 */
		public void write(int c) throws IOException {
			try {
				stream.write(c);
				// The count is raised only after the bytes reach the file stream, so a reader
				// never expects more bytes than it can read.
				count++;
				// Readers wait on this object's monitor, so notifyAll must be called while holding
				// it.
				synchronized (this) {
					notifyAll();
				}
			} catch (Exception x) {
				throw new IOException(x.getMessage());
			}
		}
		/**
		 * Writes the specified byte array to the pipe.
		 */
		public void write(byte b[]) throws IOException {
			try {
				stream.write(b);
				count+=b.length;
				synchronized (this) {
					notifyAll();
				}
			} catch (Exception x) {
				throw new IOException(x.getMessage());
			}
		}
		/**
		 * Writes the specified number of bytes from a byte array to the pipe.
		 */
		public void write(byte b[],int off,int len) throws IOException {
			try {
				stream.write(b,off,len);
				count+=len;
				synchronized (this) {
					notifyAll();
				}
			} catch (Exception x) {
				throw new IOException(x.getMessage());
			}
		}
		/**
		 * Flushes the pipe.
		 */
		public void flush() throws IOException {
			stream.flush();
		}
		/**
		 * Closes the pipe.
		 */
		public void close() throws IOException {
			try {
				// Set before closing the file so that the notify in the finally block wakes
				// readers into seeing end of stream, even if the close throws.
				closed=true;
				stream.close();
				/**
				 * Delete the intermediate file - we don't have to wait for the
				 * reader to finish, it can keep going until it runs out of bytes.
				 */
				file.delete();
			} catch (Exception x) {
				throw new IOException(x.getMessage());
			} finally {
				synchronized (this) {
					notifyAll();
				}
			}
		}
	}
	//**********************************************************************
	//************************ FILE INPUT STREAM ***************************
	//**********************************************************************
	/**
	 * An intermediate buffer InputStream for reading temporary data from a file.
	 */
	private class FilePipeInputStream extends InputStream {
		/**
		 * The open file input stream.
		 */
		private FileInputStream stream;
		/**
		 * The file used for the intermediate buffer.
		 */
		private File file;
		/**
		 * The associated FilePipeOutputStream for checking number of bytes written.
		 */
		private FilePipeOutputStream out;
		/**
		 * Counter for the current number of bytes read from the stream.
		 */
		private long count=0;
		/**
		 * Constructs a FilePipeInputStream instance.
		 */
		public FilePipeInputStream(File file,FilePipeOutputStream out) throws FileNotFoundException {
			this.file=file;
			this.out=out;
			stream=new FileInputStream(file);
		}
		/**
		 * Returns the number of available bytes for reading from the pipe.
		 */
		public int available() throws IOException {
			// Bytes written but not yet read, capped to fit an int: 3,000,000,000 pending bytes
			// are reported as Integer.MAX_VALUE.
			long N=out.count-count;
			if (N>Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else {
				return (int)N;
			}
		}
		/**
		 * Closes the pipe.
		 */
		public void close() throws IOException {
			// Either end's close deletes the buffer file.
			stream.close();
			file.delete();
		}
		/**
		 * Marks the current position in the stream.
		 */
		public synchronized void mark(int readlimit) {
			stream.mark(readlimit);
		}
		/**
		 * Determines whether mark() is supported by the underlying file stream.
		 */
		public boolean markSupported() {
			return stream.markSupported();
		}
		/**
		 * Reads the next byte of data from the pipe.
		 */
		public int read() throws IOException {
			try {
				/**
				 * Block until reading can continue. The method blocks if the number available bytes
				 * is less than 1 and the stream is not closed. On closing return the value -1.  
				 */
				while (available()<1) {
					// Closed is checked only when nothing is pending, so bytes written before
					// close are still delivered before -1 is returned.
					if (out.closed) {
						return -1;
					}
					synchronized (out) {
						// Checked again under the writer's monitor, because a write landing
						// between the outer check and wait() would otherwise leave this thread
						// waiting. The writer's notify cannot run until this thread is in wait(),
						// which releases the monitor.
						if (available()<1 && !out.closed) {
							out.wait();
						}
					}
				}
			} catch (Exception x) {
				// An interrupt during wait() surfaces here as an IOException.
				throw new IOException(x.getMessage());			
			}
			int c=stream.read();
			// A -1 from the file is not counted as a byte read.
			count+=(c==-1?0:1);
			return c;
		}
		/**
		 * Reads the next the specified number of bytes from the pipe into an array of bytes.
		 */
		public int read(byte b[],int off,int len) throws IOException {
			try {
				/**
				 * Block until reading can continue. The method blocks if the number available bytes
				 * is less than 1 and the stream is not closed. On closing return the value -1.  
				 */
				while (available()<=0) {
					if (out.closed) {
						return -1;
					}
					synchronized (out) {
						if (available()<=0 && !out.closed) {
							out.wait();
						}
					}
				}
			} catch (Exception x) {
				throw new IOException(x.getMessage());			
			}
			// The read may return fewer than len bytes, so the count grows by the number actually
			// read.
			int N=stream.read(b,off,len);
			count+=N;
			return N;
		}
		/**
		 * Reads the next b.length bytes from the pipe into an array of bytes.
		 */
		public int read(byte b[]) throws IOException {
			try {
				/**
				 * Block until reading can continue. The method blocks if the number available bytes
				 * is less than 1 and the stream is not closed. On closing return the value -1.  
				 */
				while (available()<=0) {
					if (out.closed) {
						return -1;
					}
					synchronized (out) {
						if (available()<=0 && !out.closed) {
							out.wait();
						}
					}
				}
			} catch (Exception x) {
				throw new IOException(x.getMessage());			
			}
			int N=stream.read(b);
			count+=N;
			return N;
		}
		/**
		 * Resets the buffer.
		 */
		public synchronized void reset() throws IOException {
			stream.reset();
		}
		/**
		 * Skips the next n bytes.
		 */
		public long skip(long n) throws IOException {
			// Advances the read count by the bytes actually skipped, so available() stays in step
			// with the file position.
			long N=stream.skip(n);
			count+=N;
			return N;
		}
	}
}
