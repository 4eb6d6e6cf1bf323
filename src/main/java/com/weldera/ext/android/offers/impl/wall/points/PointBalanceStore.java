/*
 * Holds the user's point balance as an encrypted string in SharedPreferences. Every write
 * generates a fresh key and saves it, encoded, next to the balance. The process-wide instance
 * keeps only the application context. spend and earn read, change and write the balance under the
 * instance lock. After a successful save they call PointChangeDispatcher, which pushes the new
 * balance to web callbacks and listeners. Any read failure yields 0, so a missing or unreadable
 * balance behaves as an empty one.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldera.ext.android.common.crypto.ByteCodec;
import com.weldera.ext.android.common.crypto.ValueCipher;

public class PointBalanceStore {

    private Context appContext;
    private static PointBalanceStore instance;
    private static String prefsName = "";
    private static String balanceKey = "";
    private static String signatureKey = "";

    /**
     * Package-private, so outside callers go through getInstance. It keeps only the application
     * context, so the singleton does not hold an Activity.
     */
    PointBalanceStore(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.appContext = context.getApplicationContext();
    }

    /**
     * The context of the first call wins, and later contexts are ignored.
     */
    public synchronized static PointBalanceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PointBalanceStore(context);
        }
        return instance;
    }

    private synchronized boolean saveBalance(Context context, int points) {
        boolean saved = false;
        try {
            // A new key per save means the stored ciphertext changes even when the balance stays
            // the same. The key is saved encoded alongside it so readBalance can recover it.
            byte[] key = ValueCipher.generateKey();
            byte[] sig = ByteCodec.encode(key);

            String signature = new String(sig);
            // The trimmed package name also goes into encryption, and readBalance passes the same
            // value, so the two must stay in step.
            String balance = ValueCipher.encrypt(Integer.toString(points), context.getPackageName().trim(), key);

            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(balanceKey, balance);
            editor.putString(signatureKey, signature);
            // Both strings go through one editor and one commit, so the balance and its key are
            // written together. The result is commit's return value, or false if anything threw.
            saved = editor.commit();
        } catch (Throwable ignored) {
        }
        return saved;
    }

    private int readBalance(Context context) {
        int points = 0;
        try {

            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                String balanceValue = prefs.getString(balanceKey, null);
                if (balanceValue != null) {
                    String signatureValue = prefs.getString(signatureKey, null);
                    if (signatureValue != null) {
                        // The stored string is decoded back into key bytes before decryption. If
                        // either value is missing, or decryption or parsing fails, the result is
                        // 0.
                        byte[] key = ByteCodec.decode(signatureValue.getBytes());
                        String pointsStr = ValueCipher.decrypt(balanceValue, context.getPackageName().trim(),
                            key);
                        
                        points = Integer.parseInt(pointsStr);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return points;
    }

    public int getBalance() {
        // Locks the instance, the same monitor the synchronized spend and earn use, so reads are
        // serialized with updates.
        synchronized (this) {
            int points = 0;
            try {
                 points = readBalance(appContext);
            } catch (Throwable ignored) {
            }
            return points;
        }
    }

    public synchronized boolean spend(int spentPoints) {
        boolean spent = false;
        // Zero or negative amounts are rejected, and so are spends that would take the balance
        // below 0. For example, a balance of 50 and a spend of 60 gives -10, returns false and
        // saves nothing.
        if (spentPoints > 0) {
            try {
                int points = readBalance(appContext);
                int newBalance = points - spentPoints;
                if (newBalance >= 0) {
                    spent = saveBalance(appContext, newBalance);
                    if (spent) {
                        try {
                            // Listeners hear of the change only after a successful save, and a
                            // failure among them does not change the result.
                            PointChangeDispatcher.getInstance(appContext).notifyPointsChanged();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return spent;
    }

    public synchronized boolean earn(int earnedPoints) {
        boolean earned = false;
        if (earnedPoints > 0) {
            try {
                int points = readBalance(appContext);
                // A negative stored balance counts as 0 before the addition, so earning 10 on -5
                // gives 10.
                if (points < 0) {
                    points = 0;
                }
                int newBalance = points + earnedPoints;

                earned = saveBalance(appContext, newBalance);
                if (earned) {
                    try {
                        PointChangeDispatcher.getInstance(appContext).notifyPointsChanged();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return earned;
    }
}
