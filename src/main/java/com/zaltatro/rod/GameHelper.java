/*
 * Static helpers for the game host: closing streams and zip files quietly, deleting and renaming
 * files, changing permissions through a shell chmod, reading package metadata and versions, MD5
 * hex digests, and extracting a native library. makeLibrary ties several together:
 * readLibraryVersion reads a version from the zip in the files directory, compares it with the
 * app's version code, and decompressFile then copies libNative.so from that zip or from the
 * installed APK into the private libs directory and marks it 755. Many methods catch exceptions,
 * log them under one tag and return a fallback value; makeLibrary instead throws when extraction
 * fails.
 */
package com.zaltatro.rod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class GameHelper 
{
	
	private final static String msTag = "BadBoy";
	
	private final static String msLibraryFile = "libNative.so";
	private final static String msAssetFile = "tacticslib.dat";
	private final static String msVersionFile = "version";
	
	/**
	 * Process-wide flag with no synchronization; it is only stored and returned by the two
	 * accessors below.
	 */
	private static boolean msRunningGame = false;
	
	public static void setRunningGame(boolean running)
	{
		msRunningGame = running;
	}
	
	public static boolean isRunningGame()
	{
		return msRunningGame;
	}
	
	public static void terminateProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void slientClose(Closeable obj)
	{
		try
		{
			if (obj != null)
			{
				obj.close();
			}
		}
		catch (final IOException e)
		{
			Log.w(msTag, String.format("GameHelper#slientClose() error: %s", e.toString()));
		}
	}

	/**
	 * Each object is closed in its own try, so a failing close is logged and the rest are still
	 * closed; null entries are skipped.
	 */
	public static void slientClose(Closeable... objects)
	{		
		for (Closeable obj : objects)
		{
			try
			{
				if (obj != null)
				{
					obj.close();
				}
			}
			catch (final IOException e)
			{
				Log.w(msTag, String.format("GameHelper#slientClose() error: %s", e.toString()));
			}
		}
	}
	
	public static void slientClose(final ZipFile obj)
	{
		try
		{
			if (obj != null)
			{
				obj.close();
			}
		}
		catch (final IOException e)
		{
			Log.w(msTag, String.format("GameHelper#slientClose() error: %s", e.toString()));
		}
	}
	
	public static void setPermission(final String path, final String mode)
	{
		try
		{
			// The mode string, such as "755", goes straight to chmod; the process exit status is
			// not checked, and only exceptions from exec or waitFor are logged.
			final String command = "chmod " + mode + " " + path;
			final Runtime runtime = Runtime.getRuntime();
			final Process proc = runtime.exec(command);
			proc.waitFor();
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#setPermission(%s, %s) error: %s", path, mode, e.toString()));
		}
	}
		
	public static void deleteFile(final File file)
	{
		// Null or missing files are skipped silently; only a failed delete of an existing file is
		// logged.
		if (file != null && file.exists() && !file.delete())
		{
			Log.w(msTag, String.format("GameHelper#deleteFile(%s) failed!!!", file.getAbsolutePath()));
		}				
	}
	
	public static void deleteFile(final File ...files)
	{
		for (File file : files)
		{
			deleteFile(file);
		}
	}	
	
	public static void createDir(final File dir, final String mode)
	{
		if (!dir.exists())
		{
			// mkdir creates only the last path element and its result is ignored; chmod runs
			// either way.
			dir.mkdir();
		}
		
		setPermission(dir.getAbsolutePath(), mode);
	}
	
	public static boolean renameFile(final File oldFile, final File newFile)
	{
		// An existing target is deleted first; if that delete fails, false is returned and the
		// source stays in place.
		if (newFile.exists())
		{
			if (!newFile.delete())
			{
				return false;
			}
		}
		
		return oldFile.renameTo(newFile);
	}
	
	public static String getMetaString(final Context context, final String key)
	{
		try
		{
			final PackageManager pm = context.getPackageManager();
			final ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing metaData bundle throws inside the try and gives "", while a bundle without
			// the key makes getString return null.
			return info.metaData.getString(key);		
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#getMetaString(%s) error: %s", key, e.toString()));
		}
		
		return "";
	}
	
	public static String getVersionName(final Context context)
	{
		try
		{
			final PackageManager pm = context.getPackageManager();
			final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#getVersionName() error: %s", e.toString()));
		}
		
		return "";
	}
	
	public static int getVersionCode(final Context context)
	{
		try
		{
			final PackageManager pm = context.getPackageManager();
			final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#getVersionCode() error: %s", e.toString()));
		}
		
		return 0x01;
	}
	
	public static String md5(final byte[] bytes)
	{
		String text = "";
		
		try
		{
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			final byte[] result = md5.digest(bytes);
			// Signum 1 keeps the 16-byte digest non-negative, and %032x left-pads with zeros, so a
			// digest starting with byte 0x00 still prints 32 hex digits rather than 30 before
			// uppercasing.
			final BigInteger bigInteger = new BigInteger(1, result);
			text = String.format("%032x", bigInteger).toUpperCase(Locale.getDefault());
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#md5() error: %s", e.toString()));
		}
		
		return text;
	}
	
	public static String md5(final File file)
	{
		String text = "";

		FileInputStream fis = null;
		
		try
		{
			final byte[] buffer = new byte[1024];
			int length;
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);

			// The file is hashed in 1024-byte chunks; on any error the empty string is returned
			// and the stream is still closed in finally.
			while ((length = fis.read(buffer)) != -1)
			{
				md5.update(buffer, 0, length);
			}
			
			final byte[] result = md5.digest();			
			final BigInteger bigInt = new BigInteger(1, result);
			text = String.format("%032x", bigInt).toUpperCase(Locale.getDefault());
		}
		catch (final Exception e)
		{
			Log.e(msTag, String.format("GameHelper#md5(%s) error: %s", file.getAbsolutePath(), e.toString()));
		}
		finally
		{
		    slientClose(fis);
		}
		
		return text;
	}
	
	public static String getString(final byte[] bytes, final String encoding)
	{
		String tmp = "";

		try
		{
			if (bytes != null)
			{
				tmp = new String(bytes, encoding);
			}
		}
		catch (final UnsupportedEncodingException e)
		{
			Log.e(msTag, String.format("GameHelper#getString() error: %s", e.toString()));
		}
		
		return tmp;
	}
	
	public static File getLibraryFile(final Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it is absent.
		final File dir = context.getDir("libs", 0);
		return new File(dir, msLibraryFile);
	}
	
	public static File getAssetFile(final Context context)
	{
		return new File(context.getFilesDir(), msAssetFile);
	}
	
	public static boolean makeLibrary(final Context context) 
	{		
		final File asset = new File(context.getPackageResourcePath());
		final File zipLib = new File(context.getFilesDir(), msAssetFile);
		final File libFile = getLibraryFile(context);
		
		// Example: a version line of 12 in the zip and an app version code of 10 take the library
		// from the zip; with no zip, readLibraryVersion gives 0 and the APK copy is used. A failed
		// extraction from the zip throws below without trying the APK.
		if (readLibraryVersion(context) > getVersionCode(context))
		{
			if (decompressFile(zipLib, libFile, msLibraryFile, "755"))
			{
				return true;
			}
		}
		else if (decompressFile(asset, libFile, "lib" + File.separator + "armeabi" + File.separator + msLibraryFile, "755"))
		{
			return true;
		}
		
		throw new RuntimeException("GameHelper#makeLibrary failed!!!");		
	}
	
	@SuppressWarnings("resource")
	public static int readLibraryVersion(final Context context) 
	{
		InputStream is = null;
		ZipFile zip = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		int version = 0;
		
		try
		{
	        // Any failure, such as an absent file, no version entry (getInputStream on a null
	        // entry) or a first line that is not a plain integer, is caught and leaves version at
	        // 0.
	        zip = new ZipFile(new File(context.getFilesDir(), msAssetFile));
	        final ZipEntry entry = zip.getEntry(msVersionFile);
			is = zip.getInputStream(entry);
			isr = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(isr);
			version = Integer.parseInt(br.readLine());
		}
		catch (final Exception e)
		{
			Log.i(msTag, String.format("GameHelper#readLibraryVersion() error: %s", e.toString()));
			version = 0;
		}
		finally
		{
		    slientClose(br, isr, is);
		    slientClose(zip);
		}
		
		return version;
	}

	public static boolean decompressFile(final File file, final File outFile, final String entryName, final String mode)
	{
		InputStream is = null;
		OutputStream os = null;
		ZipFile zip = null;
		final byte[] buffer = new byte[1024];
		int length;

		try
		{			
	        zip = new ZipFile(file);
	        final ZipEntry entry = zip.getEntry(entryName);
			is = zip.getInputStream(entry);
			// FileOutputStream truncates any existing outFile before the chunked copy.
			os = new FileOutputStream(outFile);

			while ((length = is.read(buffer)) != -1) 
			{
				os.write(buffer, 0, length);
			}

			os.flush();
			// setPermission swallows its own errors, so a failed chmod still returns true.
			setPermission(outFile.getAbsolutePath(), mode);
			return true;
		}
		catch (final Exception e)
		{
			Log.i(msTag, String.format("GameHelper#decompressFile(%s, %s, %s, %s) error: %s", file.getAbsolutePath(), outFile.getAbsolutePath(), entryName, mode, e.toString()));
		}
		finally
		{
			slientClose(os, is);
			slientClose(zip);
		}
		
		return false;
	}
	
	public static boolean saveBitmap(final Bitmap bmp, final String path)
	{
		FileOutputStream fos = null;
		
		try
		{
			fos = new FileOutputStream(path);
			// JPEG at quality 100 whatever the path's extension; the boolean from compress is
			// ignored, so true only means nothing threw.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		}
		catch (final Exception e)
		{
			Log.i(msTag, String.format("GameHelper#saveBitmap failed to save bitmap to %s, error: %s", path, e.toString()));
		}
		finally
		{
			slientClose(fos);
		}
		
		return false;
	}
	
	public static String getManufacture(final Context context)
	{
		// The context argument is not used.
		return Build.MANUFACTURER;
	}	
}
