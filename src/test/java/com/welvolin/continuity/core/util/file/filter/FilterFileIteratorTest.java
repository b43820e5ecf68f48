/*
 * Tests the file filters that FilterFactory builds and how FilterUtil combines include and exclude
 * filters. It also checks what each filter type matches, their XML round trip and cloning, and
 * loading a filter by class name. Finally, it checks that FilterFileIterator marks each walked
 * file as passed or not.
 */
package com.welvolin.continuity.core.util.file.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.rtexceptions.ClassLoadException;
import com.welvolin.continuity.core.util.FileIterator;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class FilterFileIteratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a filter from the class's canonical name, the filter text, the mode name and the type
     * "file".
     */
    private static AbstractFilter filter(Class<?> clazz, String text, String mode) {
        return FilterFactory.create(clazz.getCanonicalName(), text, mode, "file");
    }

    /**
     * Runs all the given filters over one file through FilterUtil; passing no filters at all is
     * allowed.
     */
    private static boolean accept(File file, AbstractFilter... filters) {
        return FilterUtil.acceptFileForFilter(filters, file);
    }

    @Test
    public void walksAndMarksFilesPassingTheFilters() throws Exception {
        tmp.newFile("a.txt");
        // The upper-case extension shows that the extension filter ignores case.
        tmp.newFile("b.TMP");
        tmp.newFolder("sub");
        tmp.newFile("sub/c.tmp");

        // The iterator returns every file under the root, sub-folders included, each marked with
        // whether it passed; folders such as sub are not returned, since the map ends with no
        // entry for one.
        FilterFileIterator it = new FilterFileIterator(new FileIterator(tmp.getRoot()),
            filter(ExtensionFilter.class, ".tmp", "exclude"));
        Map<String, Boolean> passed = new HashMap<String, Boolean>();
        while (it.hasNext()) {
            FilteredFile f = it.next();
            passed.put(f.getFile().getName(), f.passedFilter());
        }
        Map<String, Boolean> expected = new HashMap<String, Boolean>();
        expected.put("a.txt", true);
        expected.put("b.TMP", false);
        expected.put("c.tmp", false);
        assertEquals(expected, passed);
    }

    @Test
    public void includeAndExcludeModesFirstMatchWins() {
        File txt = new File("a.txt");
        File oldDoc = new File("report_old.doc");
        File doc = new File("report.doc");
        AbstractFilter includeTxt = filter(ExtensionFilter.class, ".txt", "include");
        AbstractFilter excludeTxt = filter(ExtensionFilter.class, ".txt", "exclude");
        AbstractFilter excludeOld = filter(ContainsTextFilter.class, "old", "exclude");
        AbstractFilter includeDoc = filter(ExtensionFilter.class, ".doc", "include");
        assertEquals(FileMode.EXCLUDE, excludeTxt.getMode());

        // With no filters, every file is accepted.
        assertTrue(accept(txt));
        assertTrue(accept(txt, includeTxt));
        // An include filter rejects a file it does not match.
        assertFalse(accept(doc, includeTxt));
        assertFalse(accept(txt, excludeTxt));
        // An exclude filter accepts a file it does not match.
        assertTrue(accept(doc, excludeTxt));
        // report_old.doc hits the exclude filter first, so the later include filter for .doc does
        // not bring it back.
        assertFalse(accept(oldDoc, excludeOld, includeDoc));
        assertTrue(accept(doc, excludeOld, includeDoc));
        // a.txt matches neither filter and is rejected, although with an exclude filter alone a
        // file matching nothing was accepted.
        assertFalse(accept(txt, excludeOld, includeDoc));
    }

    @Test
    public void filterRulesMatchNameAndFolders() {
        AbstractFilter contains = filter(ContainsTextFilter.class, "old", "include");
        // The text is found inside the name bold.txt.
        assertTrue(contains.accept(new File("x/bold.txt")));
        // The folder name is not searched, and the upper-case OLD does not match "old", so this
        // match is case sensitive.
        assertFalse(contains.accept(new File("old/OLD.txt")));

        // The extension text and the file name differ in case on both sides and still match.
        assertTrue(filter(ExtensionFilter.class, ".Txt", "include").accept(new File("A.TXT")));
        // The overload taking a folder and a name matches on the name as well.
        assertTrue(filter(ExtensionFilter.class, ".Txt", "include").accept("docs", "A.TXT"));

        AbstractFilter folder = filter(DirectoryContainsTextFilter.class, "Archive-7", "include");
        // The folder name matches "Archive-7" regardless of case, and that folder may sit more
        // than one level above the file.
        assertTrue(folder.accept(new File(tmp.getRoot(), "archive-7/deep/c.txt")));
        // archive-77 is not a match, so the folder name must match whole rather than merely
        // contain the text.
        assertFalse(folder.accept(new File(tmp.getRoot(), "archive-77/c.txt")));
    }

    @Test
    public void filterSurvivesXmlRoundTrip() throws Exception {
        AbstractFilter original = filter(DirectoryContainsTextFilter.class, "logs", "exclude");
        StringWriter out = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        // The filter writes itself as one XML element, which the factory reads back below.
        original.toXML(writer);
        writer.close();

        Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(out.toString()))).getDocumentElement();
        // The factory picks the filter class from the element itself.
        AbstractFilter read = FilterFactory.create(xml);
        assertTrue(read instanceof DirectoryContainsTextFilter);
        assertEquals(original, read);
        assertEquals(FileMode.EXCLUDE, read.getMode());

        // A class that isn't a filter gives null rather than an exception.
        assertNull(FilterFactory.create("java.lang.String", "x", "include", "file"));
    }

    @Test
    public void filterIsCopied() throws Exception {
        AbstractFilter original = filter(ContainsTextFilter.class, "old", "exclude");
        // clone returns a new object that is equal to the filter it was made from.
        AbstractFilter copy = original.clone();
        assertNotSame(original, copy);
        assertEquals(original, copy);
    }

    @Test
    public void loadFilterByClassName() {
        assertTrue(FilterUtil.loadFilter(ExtensionFilter.class.getName()) instanceof ExtensionFilter);
        // An unknown class, a class that isn't a filter and the abstract base class must each
        // throw ClassLoadException; fail(name) shows which one loaded.
        String[] bad = {"no.such.Filter", "java.lang.String", AbstractFilter.class.getName()};
        for (String name : bad) {
            try {
                FilterUtil.loadFilter(name);
                fail(name);
            } catch (ClassLoadException expected) {
            }
        }
    }
}
