/*
 * Runs content provider queries off the calling thread through AsyncQueryHandler and hands the
 * resulting Cursor to a callback. Each startQuery call builds its own handler on the application's
 * ContentResolver, so callbacks are not shared between queries.
 */
package com.solvinia.chat.db;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.solvinia.android.utils.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

public class QueryHelp {

   public interface OnQueryListener {
      void queryFinished(Cursor cursor);
   }

   public interface AfterQueryNotiryListener {
      void onNotify();
   }

   private Map<Integer, OnQueryListener> listenerMap =
           new HashMap<Integer, OnQueryListener>();

   /**
    * Forwards the finished cursor to the listener; it needs a listener, since the one-argument
    * constructor leaves it null.
    */
   static class QueryHandler extends AsyncQueryHandler {
      OnQueryListener listener;

      public QueryHandler(ContentResolver cr) {
         super(cr);
      }

      public QueryHandler(ContentResolver cr, OnQueryListener listener) {
         super(cr);
         this.listener = listener;
      }

      @Override
      protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
         super.onQueryComplete(token, cookie, cursor);
         listener.queryFinished(cursor);
      }
   }

   private static int queryCostant = 1;

   /**
    * Uses token 0 and a null cookie, so a listener cannot tell queries apart by either;
    * synchronized on the class, so only one call starts a query at a time.
    */
   public synchronized static void startQuery( OnQueryListener listener, Uri uri,
         String[] projection, String selection, String[] selectionArgs, String sortOrder) {

      QueryHandler mQueryHandler = new QueryHandler(
            ApplicationUtil.getContentResolver(), listener);

      mQueryHandler.startQuery(0, null, uri, projection, selection,
            selectionArgs, sortOrder);

   }

}
