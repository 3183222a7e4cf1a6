// Stand-in for Android's media store (authority "media"): Robolectric has none, so this provider
// lists the video files found under external storage each time it is asked.
package movie.videoter.video.animation.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Answers media store video queries from a walk of Environment.getExternalStorageDirectory().
 * Columns: _id, _data, bucket_id, bucket_display_name, datetaken. A selection is terms
 * "column = ?" or "column = value" joined by AND; a sort order is "column [ASC|DESC]" items
 * joined by commas. Hidden folders (name starting with ".") are skipped, as Android's scanner does.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final List<String> COLUMNS = Arrays.asList(
            "_id", "_data", "bucket_id", "bucket_display_name", "datetaken");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "m4v");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        int[] indexes = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            indexes[i] = columnIndex(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : sort(select(selection, selectionArgs), sortOrder)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[indexes[i]];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Deletes the files of the selected rows; returns how many were deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : select(selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The rows of all videos under external storage that match the selection, in walk order. */
    private static List<Object[]> select(String selection, String[] selectionArgs) {
        List<File> videos = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), videos);
        List<String[]> terms = parseSelection(selection, selectionArgs);
        List<Object[]> rows = new ArrayList<>();
        long id = 1;
        for (File video : videos) {
            File folder = video.getParentFile();
            Object[] row = {id++, video.getAbsolutePath(), folder.getAbsolutePath().hashCode(),
                    folder.getName(), video.lastModified()};
            boolean matches = true;
            for (String[] term : terms) {
                matches &= String.valueOf(row[columnIndex(term[0])]).equals(term[1]);
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds the video files under folder, by name order, skipping hidden folders. */
    private static void walk(File folder, List<File> videos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    walk(file, videos);
                }
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                videos.add(file);
            }
        }
    }

    /** Each "column = value" term as {column, value}, with "?" taken from the arguments in turn. */
    private static List<String[]> parseSelection(String selection, String[] selectionArgs) {
        List<String[]> terms = new ArrayList<>();
        if (selection == null || selection.trim().isEmpty()) {
            return terms;
        }
        int nextArg = 0;
        for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
            String[] sides = term.split("=", 2);
            if (sides.length != 2) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            String column = sides[0].trim();
            String value = sides[1].trim();
            columnIndex(column);
            if (value.equals("?")) {
                value = selectionArgs[nextArg++];
            } else if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            terms.add(new String[]{column, value});
        }
        return terms;
    }

    /** The rows ordered by the sort order; unchanged when it is null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Object[]> sort(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return rows;
        }
        Comparator<Object[]> order = null;
        for (String item : sortOrder.trim().split("\\s*,\\s*")) {
            String[] words = item.trim().split("\\s+");
            int index = columnIndex(words[0]);
            Comparator<Object[]> byColumn = Comparator.comparing(row -> (Comparable) row[index]);
            if (words.length > 1 && words[1].equalsIgnoreCase("desc")) {
                byColumn = byColumn.reversed();
            }
            order = order == null ? byColumn : order.thenComparing(byColumn);
        }
        rows.sort(order);
        return rows;
    }

    private static int columnIndex(String column) {
        int index = COLUMNS.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown column: " + column);
        }
        return index;
    }
}
