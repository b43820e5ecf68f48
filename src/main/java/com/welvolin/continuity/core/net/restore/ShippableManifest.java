/*
 * Writes and reads an encrypted manifest together with one encrypted side file per backed-up file,
 * kept in the manifest's directory and named by a hex MD5 digest of the file's directory and
 * filename. In write mode the constructor writes a Header holding the shortcut mappings as the
 * first object. Each writeEntry then opens a side file, and closing its Transaction either deletes
 * that file or appends an Entry to the manifest. In read mode the constructor reads the Header,
 * the iterator reads Entries from the same stream, and getInputStreamFor recomputes a side file's
 * name and decodes it. One digest instance is shared by every identifier computation.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoInputStream;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Objects;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.ProxyInputStream;

/**
 * @purpose To temporarily index backups of a given shippable.
 */
public class ShippableManifest implements Serializable, Closeable, AutoCloseable, Iterable<ShippableManifest.Entry> {

	private static final long serialVersionUID = -5672483162750157979L;

	/**
	 * Reused for every identifier; the digest call leaves it empty for the next identifier.
	 */
	private final MessageDigest messageDigest;

	/**
	 * Set only by the writing constructor; it stays null in read mode, and close() checks for
	 * that.
	 */
	private ObjectOutputStream manifestOutputStream;
	/**
	 * Set only by the reading constructor and left positioned just after the Header, so the first
	 * iterator read returns the first Entry.
	 */
	private ObjectInputStream manifestInputStream;
	private final File manifestFile;
	private final Header header;
	/**
	 * Encrypts and decrypts both the manifest and every side file.
	 */
	private char[] encryptionKey;

	/**
	 * Opens an existing manifest and reads its Header at once; any failure, including a wrong key,
	 * is wrapped in a RuntimeException.
	 */
	public static ShippableManifest forReading(final File manifestFile, final char[] encryptionKey) {
		return new ShippableManifest(manifestFile, encryptionKey);
	}

	/**
	 * Creates a new manifest; the file must not already exist.
	 */
	public static ShippableManifest forWriting(final File manifestFile, final ShortcutMappings shortcutMappings, final char[] encryptionKey) {
		return new ShippableManifest(manifestFile, shortcutMappings, encryptionKey);
	}

	private ShippableManifest(final File manifestFile, final ShortcutMappings shortcutMappings, final char[] encryptionKey) {
		Objects.requireNonNull(shortcutMappings);

		this.manifestFile = Objects.requireNonNull(manifestFile);
		this.encryptionKey = Objects.requireNonNull(encryptionKey);

		// Without this check, FileOutputStream would truncate an existing manifest.
		if (manifestFile.exists()) {
			throw new RuntimeException("The manifest file already exists.");
		}

		this.header = new Header(shortcutMappings);

		try {
			// The Header must be the first object written, because the reading constructor casts
			// the first object it reads to Header.
			this.manifestOutputStream = new ObjectOutputStream(encrypt(new FileOutputStream(manifestFile)));
			this.manifestOutputStream.writeObject(this.header);
			this.messageDigest = MessageDigest.getInstance("MD5");
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private ShippableManifest(final File manifestFile, final char[] encryptionKey) {
		this.manifestFile = Objects.requireNonNull(manifestFile);
		this.encryptionKey = Objects.requireNonNull(encryptionKey);

		try {
			this.manifestInputStream = new ObjectInputStream(decrypt(new FileInputStream(manifestFile)));
			// Reading the Header here is what leaves the stream at the Entries that EntryIterator
			// casts.
			this.header = (Header) this.manifestInputStream.readObject();
			this.messageDigest = MessageDigest.getInstance("MD5");
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	public ShortcutMappings getShortcutMappings() {
		return this.header.getShortcutMappings();
	}

	/**
	 * For a file header this creates the side file, writes the attributes uncompressed and then
	 * adds a deflater if they say compressed. For a directory header nothing is created and
	 * getOutputStream returns null. No Entry is recorded until the Transaction closes without
	 * rollback.
	 */
	public Transaction writeEntry(final BackupFileHeader fileHeader) throws IOException {
		Objects.requireNonNull(fileHeader);

		final String identifier = identifier(fileHeader);

		final File file;
		OutputStream outputStream = null;

		if (fileHeader.isFile()) {
			file = fileForIdentifier(identifier);
			// The same directory and filename always map to the same name, so a repeat write
			// truncates the earlier side file.
			outputStream = encrypt(new FileOutputStream(file));

			// The attributes go before the compression layer so a reader can read them first and
			// then decide whether to inflate.
			AttributeSerializer.serialize(outputStream, fileHeader.getAttributes());
			outputStream = compress(fileHeader.getAttributes(), outputStream);
		} else {
			file = null;
		}

		final OutputStream finalOutputStream = outputStream;
		final File finalFile = file;

		// The caller writes content to getOutputStream and then closes the Transaction; calling
		// setRollback first makes close discard the work.
		return new Transaction() {
			private boolean rollback = false;

			@Override
			public OutputStream getOutputStream() {
				return finalOutputStream;
			}

			@Override
			public void setRollback() {
				this.rollback = true;
			}

			@Override
			public void close() throws IOException {
				if (this.rollback) {
					rollback();
				} else {
					commit();
				}
			}

			// Directories never get a side file, so there is nothing to delete.
			private void rollback() {
				if (fileHeader.isFile()) {
					FileUtils.deleteQuietly(finalFile);
				}
			}

			private void commit() throws IOException {
				// Only committed entries reach the manifest, so iteration lists only kept files
				// and directories.
				manifestOutputStream.writeObject(new Entry(identifier, fileHeader));
			}
		};
	}

	private OutputStream compress(final FileAttributes attributes, final OutputStream outputStream) {

		// Null attributes count as uncompressed, matching decompress, so both sides pick the same
		// wrapping.
		return ((attributes != null) && attributes.compressed) ? new DeflaterOutputStream(outputStream) : outputStream;
	}

	private InputStream decompress(final FileAttributes attributes, final InputStream inputStream) {

		return ((attributes != null) && attributes.compressed) ? new InflaterInputStream(inputStream) : inputStream;
	}

	/**
	 * A new attribute set is built per stream; it differs from decrypt only in the leading boolean
	 * (true here, false there).
	 */
	private OutputStream encrypt(final OutputStream outputStream) {
		final PBECryptoAttributes cryptoAttributes = new PBECryptoAttributes(true, Constants.getAlgorithm(),
				Constants.getKeySize(), this.encryptionKey);
		return new BufferedOutputStream(new PBECryptoOutputStream(outputStream, cryptoAttributes));
	}

	private InputStream decrypt(final InputStream inputStream) {
		final PBECryptoAttributes cryptoAttributes = new PBECryptoAttributes(false, Constants.getAlgorithm(),
				Constants.getKeySize(), this.encryptionKey);
		return new BufferedInputStream(new PBECryptoInputStream(inputStream, cryptoAttributes));
	}

	private File fileForIdentifier(final String identifier) {
		// Side files sit next to the manifest, so the manifest's directory must stay writable.
		return new File(this.manifestFile.getParent(), identifier);
	}

	private String identifier(final BackupFileHeader fileHeader) {
		return identifier(fileHeader.getDirectory(), fileHeader.getFilename());
	}

	/**
	 * Hashes the UTF-8 bytes of directory followed directly by filename, with no separator between
	 * them, and skips filename when it is null. A null directory throws and is rethrown as a
	 * RuntimeException. The result is the hex form of the 16-byte MD5 digest.
	 */
	private String identifier(final String directory, final String filename) {
		try {
			this.messageDigest.update(directory.getBytes("UTF-8"));

			if (filename != null) {
				this.messageDigest.update(filename.getBytes("UTF-8"));
			}

			final byte[] digest = this.messageDigest.digest();
			this.messageDigest.reset();
			return Hex.toHex(digest);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<Entry> iterator() {
		// Every iterator reads the one shared manifest stream, so entries one iterator consumes
		// are gone for the others. In write mode the input stream is null, and hasNext simply
		// returns false.
		return new EntryIterator();
	}

	@Override
	public void close() throws IOException {
		// Closing the object stream flushes the buffered encrypted layers into the manifest file;
		// the read-side stream is closed quietly and may be null.
		if (this.manifestOutputStream != null) {
			this.manifestOutputStream.close();
		}
		IOUtils.closeQuietly(this.manifestInputStream);
	}

	/**
	 * Finds the side file by recomputing the identifier, so no Entry has to be read first.
	 */
	public ShippableInputStream getInputStreamFor(final BackupFileHeader fileHeader) throws IOException, ClassNotFoundException {
		return getInputStreamFor(fileForIdentifier(identifier(fileHeader)));
	}

	public ShippableInputStream getInputStreamFor(final String directory, final String filename) throws IOException, ClassNotFoundException {
		return getInputStreamFor(fileForIdentifier(identifier(directory, filename)));
	}

	/**
	 * Reads the attributes from the decrypted stream, then adds an inflater if they say
	 * compressed. The caller owns and must close the returned stream.
	 */
	private ShippableInputStream getInputStreamFor(final File file) throws IOException, ClassNotFoundException {
		final InputStream inputStream = decrypt(new FileInputStream(file));
		try {
			final FileAttributes attributes = getAttributesFor(inputStream);

			return new ShippableInputStream(decompress(attributes, inputStream), attributes);
		} catch (final Exception e) {
			// On failure the file stream is closed here, since no caller receives it.
			IOUtils.closeQuietly(inputStream);
			throw e;
		}
	}

	private FileAttributes getAttributesFor(final InputStream inputStream) throws IOException, ClassNotFoundException {
		return AttributeSerializer.deserialize(inputStream);
	}

	/**
	 * Pairs a side-file identifier with the header it was written for; it is the record type
	 * appended to the manifest on commit.
	 */
	public static class Entry implements Serializable {

		private static final long serialVersionUID = -6548835497028303354L;

		private final String identifier;
		private final BackupFileHeader fileHeader;

		public Entry(final String identifier, final BackupFileHeader fileHeader) {
			this.identifier = Objects.requireNonNull(identifier);
			this.fileHeader = Objects.requireNonNull(fileHeader);
		}

		public String getIdentifier() {
			return this.identifier;
		}

		public BackupFileHeader getFileHeader() {
			return this.fileHeader;
		}
	}

	/**
	 * Always the first object in a manifest; it carries the shortcut mappings.
	 */
	private static class Header implements Serializable {

		private static final long serialVersionUID = 861392308323975849L;

		private final ShortcutMappings shortcutMappings;

		private Header(final ShortcutMappings shortcutMappings) {
			this.shortcutMappings = Objects.requireNonNull(shortcutMappings);
		}

		public ShortcutMappings getShortcutMappings() {
			return this.shortcutMappings;
		}
	}

	/**
	 * Buffers one Entry ahead: hasNext reads and caches it, and next hands it out and clears the
	 * cache. End of stream, a read error or a wrong object type all make hasNext return false.
	 */
	private class EntryIterator implements Iterator<Entry> {

		private Entry nextEntry = null;

		@Override
		public boolean hasNext() {
			if (this.nextEntry == null) {
				try {
					this.nextEntry = (Entry) manifestInputStream.readObject();
				} catch (Exception e) {
					// any read failure ends the iteration
				}
			}

			return this.nextEntry != null;
		}

		@Override
		public Entry next() {
			// Calling next without a prior successful hasNext returns null instead of throwing.
			final Entry entry = this.nextEntry;
			this.nextEntry = null;

			return entry;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("The remove method is not supported on the manifest.");
		}
	}

	public interface Transaction extends Closeable, AutoCloseable {
		OutputStream getOutputStream();

		void setRollback();
	}

	/**
	 * Each call wraps the stream in its own object stream, which adds its own stream header, so
	 * attributes must be read with a matching fresh ObjectInputStream. The wrapper is left open so
	 * the content can follow on the same stream.
	 */
	private static class AttributeSerializer {
		public static void serialize(final OutputStream outputStream, final FileAttributes attributes) throws IOException {
			if (outputStream != null) {
				final ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
				objectOutputStream.writeObject(attributes);
			}
		}

		public static FileAttributes deserialize(final InputStream inputStream) throws IOException, ClassNotFoundException {
			if (inputStream != null) {
				final ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
				return (FileAttributes) objectInputStream.readObject();
			}

			// Null attributes are treated as uncompressed by decompress.
			return null;
		}
	}

	/**
	 * Passes reads straight to the wrapped stream and also carries the attributes read from the
	 * side-file prefix.
	 */
	public static class ShippableInputStream extends ProxyInputStream {
		private final FileAttributes attributes;

		public ShippableInputStream(final InputStream delegate, final FileAttributes attributes) {
			super(delegate);
			this.attributes = attributes;
		}

		public FileAttributes getAttributes() {
			return this.attributes;
		}
	}
}
