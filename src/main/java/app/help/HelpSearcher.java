/*
 * Runs a full-text query against a Lucene index stored on disk and turns each hit into a HelpTopic
 * holding the hit's stored folder and section fields and its score. Each call opens the index
 * directory and a reader afresh and closes both before returning, so no index state is kept
 * between searches. A query that cannot be parsed is reported to the user and yields an empty
 * list, while I/O errors from opening or reading the index go to the caller.
 */
package app.help;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.openide.util.Exceptions;

public class HelpSearcher {

    // Lucene analyser
    private final StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_47);
    /**
     * Relative path, so it is resolved against the process's working directory.
     */
    private static final String indexPath = "help/index";

    public List<HelpTopic> search(String searchQuery, int max) throws IOException {

        List<HelpTopic> result = new ArrayList<HelpTopic>();

        try (FSDirectory directory = FSDirectory.open(new File(indexPath));
                IndexReader reader = DirectoryReader.open(directory)) {
            IndexSearcher searcher = new IndexSearcher(reader);
            // Keeps only the max best-scoring hits, which topDocs returns highest score first.
            TopScoreDocCollector collector = TopScoreDocCollector.create(max, true);
            // Query terms without a field name are matched against the "contents" field, using the
            // analyser above.
            Query q = new QueryParser(Version.LUCENE_47, "contents", analyzer).parse(searchQuery);
            searcher.search(q, collector);
            ScoreDoc[] hits = collector.topDocs().scoreDocs;

            for (int i = 0; i < hits.length; i++) {
                int docId = hits[i].doc;
                Document d = searcher.doc(docId);
                HelpTopic item = new HelpTopic();
                item.setFolder(d.get("folder"));
                item.setSection(d.get("section"));
                item.setScore(hits[i].score);
                result.add(item);
            }

        } catch (ParseException ex) {
            Messages.showError("Cannot parse query " + searchQuery + "\n" + ex);
        }

        return result;
    }

    /**
     * Runs a sample query as a manual check; the returned topics are discarded.
     */
    public static void main(String[] args) {
        HelpSearcher indexer = new HelpSearcher();
        try {
            indexer.search("import MS Word", 20);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
