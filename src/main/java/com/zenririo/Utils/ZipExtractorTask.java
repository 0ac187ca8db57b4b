/*
 * Extracts every entry of a zip file into an output directory on a background thread and reports
 * to an optional Downhandler. doExtractor starts a thread that calls unzip, which makes the output
 * directory and directory entries and creates parent folders for file entries. It then copies each
 * file in 1 KB chunks. Every target path goes through entryFile, which refuses paths resolving
 * outside the output directory. setOnExtractorListener has to be called before doExtractor, since
 * unzip reads the listener when it finishes.
 */
package com.zenririo.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractorTask {
    private final String TAG = "ZipExtractorTask";
    private final String inPath;
    private final String outPath;
    private int mProgress = 0;
    private boolean mReplaceAll;

    private final Context mContext;
    private Downhandler listener;


    public ZipExtractorTask(String in, String out, Context context) {
        inPath = in;
        outPath = out;

        mContext = context;
    }
    /**
     * The IOException that unzip rethrows ends here and is only printed.
     */
    public void doExtractor(){
    	new Thread(){
			
			@Override
			public void run() {
				super.run();
				try {
					unzip(inPath, outPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
    }

   @SuppressWarnings("unchecked")
   public void unzip(String zipFileName, String outputDirectory) throws IOException {
       ZipFile zipFile = null;
       try {
           zipFile = new ZipFile(zipFileName);
           Enumeration entries = zipFile.entries();
           ZipEntry zipEntry = null;
           File path = new File(outputDirectory);
           if (!path.exists()) {
               path.mkdirs();
           }
           while (entries.hasMoreElements()) {
               zipEntry = (ZipEntry) entries.nextElement();
        	   
               String entryName=zipEntry.getName();
               int c;  
               
               InputStream in = null;
               FileOutputStream out = null;
               try {
                   if (zipEntry.isDirectory()) {
                       String name = zipEntry.getName();
                       // Drops the trailing separator of a directory entry, e.g. "frames/" becomes
                       // "frames".
                       name = name.substring(0, name.length() - 1);
                       File f = entryFile(outputDirectory, name);
                       f.mkdirs();
                   } else {
                  	 // A parent folder is made for either a backslash or a slash separator, so for
                  	 // "a\b.png" or "a/b.png" folder "a" exists before the file is opened.
                  	 int index = entryName.lastIndexOf("\\");
    					if (index != -1) {
    					    File df = entryFile(outputDirectory, entryName.substring(0, index));
    					    df.mkdirs();
    					}
						 index = entryName.lastIndexOf("/");
						if (index != -1) {
						    File df = entryFile(outputDirectory, entryName.substring(0, index));
						    df.mkdirs();
						}
                       // FileOutputStream replaces any existing file with the same name.
                       File f = entryFile(outputDirectory, zipEntry.getName());
                        in = zipFile.getInputStream(zipEntry);
                        out = new FileOutputStream(f);
                        byte[] by = new byte[1024];
                        while ((c = in.read(by)) != -1) {
       					out.write(by, 0, c);
       				}
                        out.flush();
                   }
               } catch (IOException e) {
                   // The rethrown exception holds a fixed prefix followed by the original
                   // exception's text.
                   e.printStackTrace();
                   // the outer catch tells the listener
                   throw new IOException("\u89e3\u538b\u5931\u8d25" + e.toString());
               } finally {
                   // Both streams are closed after each entry, whether or not it failed, so
                   // handles do not pile up across many entries; close errors are ignored.
                   if (in != null) {
                       try {
                           in.close();
                       } catch (IOException e) {
                       }
                   }
                   if (out != null) {
                       try {
                           out.close();
                       } catch (IOException e) {
                       }
                   }
               }
           }
    	   // Reached only when every entry was processed; if no listener was set, success goes
    	   // unreported.
    	   if(listener!=null){
    		   listener.onSuccess();
    	   }

       } catch (IOException e) {
           // Handles failures opening the zip and failures from any entry. The exception is
           // wrapped again with the same prefix, so a failed entry's message carries the prefix
           // twice.
           e.printStackTrace();
           listener.onFailure();
           throw new IOException("\u89e3\u538b\u5931\u8d25" + e.toString());
       } finally {
           // The zip file is closed on every path, after any listener call.
           if (zipFile != null) {
               try {
                   zipFile.close();
               } catch (IOException e) {
               }
           }
       }

       }
        public void setOnExtractorListener(Downhandler listener){
        	this.listener=listener;
        }

    /**
     * Rejects an entry unless its canonical path is the output directory or lies under it. With
     * output /x, "../y" resolves to /y and throws, while "a/b" gives /x/a/b and passes. Appending
     * the separator before startsWith keeps a sibling such as /x2 from matching /x.
     */
    private static File entryFile(String outputDirectory, String name) throws IOException {
        String base = new File(outputDirectory).getCanonicalPath();
        File f = new File(outputDirectory + File.separator + name);
        String target = f.getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return f;
    }

}
