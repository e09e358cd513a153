// Stands in for the phone's own contacts provider (ContactsContract Phone rows, authority com.android.contacts) and
// call-log provider (CallLog.Calls, authority call_log): the host's data, not the app's. A plain in-memory provider
// holding a few rows; tests and the start register it with Robolectric under both authorities.
package hostdata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneDataProvider extends ContentProvider {

    private final List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();

    @Override
    public boolean onCreate() {
        phone("张三", "138-0013-8000", "zhang san");
        phone("李四", "13900139000", "li si");
        phone("Alice", "150 1234 5678", "Alice");
        long now = System.currentTimeMillis(), hour = 3600000L;
        call("13800138000", "张三", Calls.OUTGOING_TYPE, now - hour);
        call("10086", null, Calls.INCOMING_TYPE, now - 2 * hour);
        call("13800138000", "张三", Calls.MISSED_TYPE, now - 24 * hour);
        call("13900139000", "李四", Calls.OUTGOING_TYPE, now - 48 * hour);
        call("10086", null, Calls.OUTGOING_TYPE, now - 72 * hour);
        call("13800138000", "张三", Calls.INCOMING_TYPE, now - 96 * hour);
        call("123", null, Calls.OUTGOING_TYPE, now - 120 * hour);
        return true;
    }

    private void phone(String name, String number, String sortKey) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(Phone._ID, phones.size() + 1);
        row.put(Phone.CONTACT_ID, phones.size() + 1);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.SORT_KEY_PRIMARY, sortKey);
        row.put(Phone.PHOTO_ID, 0);
        phones.add(row);
    }

    private void call(String number, String name, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.CACHED_NAME, name);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        insert(Calls.CONTENT_URI, values);
    }

    /**
     * Any path beginning /calls or /data/phones gives the whole table, so an appended id or filter
     * segment narrows nothing, unlike the platform providers.
     */
    private List<Map<String, Object>> table(Uri uri) {
        if ("call_log".equals(uri.getAuthority()) && uri.getPath().startsWith("/calls")) {
            return calls;
        }
        if ("com.android.contacts".equals(uri.getAuthority()) && uri.getPath().startsWith("/data/phones")) {
            return phones;
        }
        return null;
    }

    /** Selection is not read: contacts come ordered by sort key, calls newest first. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<Map<String, Object>> rows = table(uri);
        if (rows == null) {
            return null;
        }
        // sortOrder is ignored as well, while the platform providers apply it.
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
        if (rows == calls) {
            sorted.sort(Comparator.comparing((Map<String, Object> r) -> (Long) r.get(Calls.DATE)).reversed());
        } else {
            sorted.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get(Phone.SORT_KEY_PRIMARY),
                    String.CASE_INSENSITIVE_ORDER));
        }
        // With no projection only the first row's few keys become columns, fewer than the platform
        // providers return.
        String[] columns = projection != null ? projection : sorted.isEmpty() ? new String[] {"_id"}
                : sorted.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : sorted) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<Map<String, Object>> rows = table(uri);
        if (rows == null) {
            return null;
        }
        Map<String, Object> row = new HashMap<String, Object>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        row.put("_id", (long) rows.size() + 1);
        if (rows == calls) {
            row.put(Calls.DATE, values.getAsLong(Calls.DATE));
        }
        rows.add(row);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the platform providers return a MIME type.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike the platform providers.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates nothing and returns 0, unlike the platform providers.
        return 0;
    }
}
