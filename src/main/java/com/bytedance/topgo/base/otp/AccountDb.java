package com.bytedance.topgo.base.otp;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.topgo.bean.OTPBean;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import com.bytedance.topgo.viewmodel.HomeViewModel;

/**
 * The OTP accounts, kept in the encrypted database. Id 1 is the user's own account from login;
 * accounts added by scan get the next free id. A loaded account is what OtpProvider makes codes from.
 */
public class AccountDb {
    public static final String DEFAULT_PWD = "<MMKV_CRYPT_KEY>";
    private static final String DATABASE_NAME = "otp_accounts.db";
    private static final String TABLE = "accounts";

    private final SQLiteOpenHelper helper;
    private String secret;
    private String algorithm;
    private int digits;
    private int period;

    public AccountDb(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, issuer TEXT,"
                        + " secret TEXT NOT NULL, algorithm TEXT, odr INTEGER DEFAULT 0,"
                        + " digits INTEGER DEFAULT 6, period INTEGER DEFAULT 30)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static String getDatabaseName() {
        return DATABASE_NAME;
    }

    public static boolean isCursorEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase(DEFAULT_PWD);
    }

    public SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    /** Every account, in the saved order. */
    public Cursor queryAccounts() {
        return getDatabase().query(TABLE, null, null, null, null, null, "odr, _id");
    }

    public Cursor queryAccounts(int id) {
        return getDatabase().query(TABLE, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
    }

    public OTPBean readAccount(Cursor cursor) {
        OTPBean bean = new OTPBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setEmail(cursor.getString(cursor.getColumnIndex("name")));
        bean.setIssuer(cursor.getString(cursor.getColumnIndex("issuer")));
        bean.setSecret(cursor.getString(cursor.getColumnIndex("secret")));
        bean.setAlgorithm(cursor.getString(cursor.getColumnIndex("algorithm")));
        bean.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
        bean.setDefault(bean.getId() == 1);
        return bean;
    }

    /** Saves an account under id (0: the next free id); digits and period as the otpauth URI gives them. */
    public long saveAccount(String issuer, String name, String secret, String algorithm, int id, int order,
                            String digits, String period) {
        ContentValues values = new ContentValues();
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("name", name);
        values.put("issuer", issuer);
        values.put("secret", secret);
        values.put("algorithm", algorithm);
        values.put("odr", order);
        values.put("digits", TextUtils.isEmpty(digits) ? 6 : Integer.parseInt(digits));
        values.put("period", TextUtils.isEmpty(period) ? 30 : Integer.parseInt(period));
        return getDatabase().replace(TABLE, null, values);
    }

    public void delete(int id) {
        getDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int getAccountCount() {
        Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM accounts", null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            closeCursor(cursor);
        }
    }

    /** The account name saved under id, or null. */
    public String getAccountName(int id) {
        Cursor cursor = queryAccounts(id);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("name")) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    /** Makes the account under id the one codes are made from. */
    public synchronized void loadAccount(int id) throws OtpSourceException {
        Cursor cursor = queryAccounts(id);
        try {
            if (!cursor.moveToFirst()) {
                throw new OtpSourceException("no otp account " + id);
            }
            secret = cursor.getString(cursor.getColumnIndex("secret"));
            algorithm = cursor.getString(cursor.getColumnIndex("algorithm"));
            digits = cursor.getInt(cursor.getColumnIndex("digits"));
            period = cursor.getInt(cursor.getColumnIndex("period"));
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The moving factor of a time-based account (RFC 6238): whole periods since the epoch, on the
     * local clock corrected by the server's offset. The account must be loaded.
     */
    public synchronized int getCounter(int id) {
        long now = System.currentTimeMillis() + HomeViewModel.getTimeDiff();
        return (int) (now / 1000 / (period > 0 ? period : 30));
    }

    public synchronized String getSecret() {
        return secret;
    }

    public synchronized String getAlgorithm() {
        return algorithm;
    }

    public synchronized int getDigits() {
        return digits;
    }
}
