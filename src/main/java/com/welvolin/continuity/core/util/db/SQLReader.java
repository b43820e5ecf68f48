/*
 * Splits SQL text on semicolons into single statements, strips comments, turns line breaks into
 * spaces and keeps the statements in a list for iteration. Closing the Scanner after parsing also
 * closes the file or stream it reads.
 */
package com.welvolin.continuity.core.util.db;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;

public class SQLReader implements Iterable<String> {
	protected Collection<String> sqlQueries;

	public SQLReader(String source) {
		if (source == null) throw new IllegalArgumentException("Argument [source] may not be null");
		parse(new Scanner(source));
	}

	public SQLReader(File file) throws FileNotFoundException {
		if (file == null) throw new IllegalArgumentException("Argument [file] may not be null");
		parse(new Scanner(file));
	}

	public SQLReader(InputStream stream) {
		if (stream == null) throw new IllegalArgumentException("Argument [stream] may not be null");
		parse(new Scanner(stream));
	}


	protected void parse(Scanner scanner) {
		try {
			sqlQueries = new ArrayList<String>();
			scanner = scanner.useDelimiter(";");
			String commentPattern = "(<!--.*-->)|(--.*\n*)|(#.*\n*)|(//.*\n*)";

      while (scanner.hasNext()) {
				// Splitting on the comment pattern drops each comment through its line end: " --
				// note\nSELECT 2" gives [" ", "SELECT 2"], which is joined and trimmed to "SELECT
				// 2".
				String[] arr = scanner.next().split(commentPattern);
				if (arr.length>0) {
					String query = StringUtils.join(arr, " ").trim();
					query = query.replaceAll("\r\n|\n|\r", " ");
					// Chunks that hold only whitespace or comments are skipped.
					if (query != null && !query.trim().equals("")) {
						sqlQueries.add(query);
					}
				}
			}
		} finally {
			scanner.close();
		}
	}

	public Iterator<String> iterator() {
		// Hands out an iterator over a read-only copy, so later changes to sqlQueries do not
		// affect it, and remove throws UnsupportedOperationException.
		return Collections.unmodifiableCollection(new ArrayList<String>(sqlQueries)).iterator();
	}
};
