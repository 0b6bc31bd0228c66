/*
 * Creates an empty file under a "temporary_files" folder in the app cache directory and exposes it
 * as a File, a file URI or a FileProvider URI. It can be passed through a Parcel, which carries
 * only the name and path and never touches the disk.
 */
package com.ellevo.util;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Wrapper for temporary files kept in the cache directory.
 */
public class TemporaryFile implements Parcelable {

  private String filename;
  private File file;

  /**
   * Any existing file of the same name is deleted first, so two instances with one filename share
   * a single file and the newer one starts it empty.
   */
  public TemporaryFile(Context context, String filename) throws IOException {
    this.filename = filename;
    File directory = context.getCacheDir();
    File subDir = new File(directory, "temporary_files");
    if (!subDir.exists()) {
      subDir.mkdir();
    }
    file = new File(subDir, filename);
    if (file.exists()) {
      file.delete();
    }
    file.createNewFile();
  }

  /**
   * True both when the file has been deleted and when nothing has been written to it.
   */
  public boolean isEmpty() {
    return !file.exists() || file.length() == 0;
  }

  public void delete() {
    file.delete();
  }

  public Uri getUri() {
    return Uri.fromFile(file);
  }

  /**
   * Needs a FileProvider registered under the package name plus ".provider" whose paths cover the
   * cache subfolder; otherwise getUriForFile throws IllegalArgumentException.
   */
  public Uri getUriViaProvider(Context context) {
    String authority = context.getPackageName() + ".provider";
    return FileProvider.getUriForFile(context, authority, file);
  }

  public File getFile() {
    return file;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.filename);
    dest.writeSerializable(this.file);
  }

  /**
   * Restores the fields only, with no create or delete, so unparceling leaves the file's contents
   * intact.
   */
  private TemporaryFile(Parcel in) {
    this.filename = in.readString();
    this.file = (File) in.readSerializable();
  }

  public static final Parcelable.Creator<TemporaryFile> CREATOR = new Parcelable.Creator<TemporaryFile>() {
    @Override
    public TemporaryFile createFromParcel(Parcel source) {
      return new TemporaryFile(source);
    }

    @Override
    public TemporaryFile[] newArray(int size) {
      return new TemporaryFile[size];
    }
  };
}
