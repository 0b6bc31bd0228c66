package com.ellevo.util;

import android.graphics.Bitmap;

import com.ellevo.ElleVoApplication;
import com.ellevo.events.DownloadImageToFileEvent;
import com.ellevo.interactors.BaseInteractor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Work that runs on BaseInteractor's executor and reports back on the bus.
 */
public class AsyncUtilities {

  /**
   * Loads the image at url through Picasso and saves it to file as a JPEG. The result comes as a
   * DownloadImageToFileEvent on the main thread.
   */
  public static void downloadImageToFile(final String url, final File file) {
    BaseInteractor.executor.execute(new Runnable() {
      @Override
      public void run() {
        boolean success = false;
        try {
          Bitmap bitmap = Picasso.with(ElleVoApplication.getInstance()).load(url).get();
          FileOutputStream outputStream = new FileOutputStream(file);
          try {
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
          } finally {
            outputStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        BaseInteractor.postOnUi(new DownloadImageToFileEvent(url, success));
      }
    });
  }
}
