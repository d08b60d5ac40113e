/*
 * Shrinks image files to a target edge length and quality, and loads bitmaps scaled and optionally
 * centre-cropped to a box. It also has byte helpers for PNG encoding, HTTP download, stream
 * reading and reading a file range. compressImageTo first reads only the bounds in
 * decodeSampledBitmap, decodes at a power-of-two sample size, and scales exactly with scaleBitmap
 * before writing PNG or JPEG; on any failure it hands back the untouched source. loadScaledBitmap
 * uses the same two passes: bounds first, then the real decode. Intermediate bitmaps are recycled
 * once their replacement exists, and every method is static with no shared mutable state.
 */
package norravio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import norravio.android.common.ImgCompressionType;
import norravio.android.common.Preconditions2;

public class ImageUtils {
   /**
    * 5 MiB (5 * 1024 * 1024 bytes); files larger than this are returned uncompressed.
    */
   private static final long MAX_FILE_SIZE = 5242880;
   /**
    * Limit for loadScaledBitmap: the source pixel count divided by inSampleSize must not exceed
    * it.
    */
   private static final int MAX_PIXELS = 2764800;
   /**
    * 512 KiB; files at or below this size are already small enough and are returned as they are.
    */
   private static final long SKIP_COMPRESS_SIZE = 524288;
   private static final String TAG = ImageUtils.class.getSimpleName();

   public static File compressImage(File image, ImgCompressionType type, boolean deleteSource) {
      // Writes to a new timestamped file with the source's extension, so the source is never
      // overwritten.
      return compressImageTo(image,
            StorageUtils2.createTimestampedFile(FileUtils2.getExtension(image)), type, deleteSource);
   }

   public static File compressImageTo(File image, File outputImage, ImgCompressionType type,
         boolean deleteSource) {
      Preconditions2.checkNotNull(image);
      Preconditions2.checkNotNull(outputImage);
      Preconditions2.checkArgument(!image.equals(outputImage));
      Preconditions2.checkArgument(image.exists());
      // Only files between 512 KiB and 5 MiB are recompressed; in both other cases the same File
      // object comes back, so callers can compare the result with the input to see whether
      // anything was written.
      if (image.length() <= SKIP_COMPRESS_SIZE) {
         Logger.verbose(TAG, String.format(DateUtils.unscramble(""), image.getPath(),
               Long.valueOf(image.length())));
         return image;
      } else if (image.length() > MAX_FILE_SIZE) {
         Logger.verbose(TAG, String.format(PermissionLabels.decode(""), image.getPath(),
               Long.valueOf(image.length())));
         return image;
      } else {
         Logger.error(TAG, String.format(DateUtils.unscramble(""), image.toString(),
               outputImage.toString()));
         FileOutputStream fos = null;
         String ext = FileUtils2.getExtension(image);
         // The extension must pass isSupportedImageType, otherwise checkArgument fails here,
         // outside the try block, so the exception reaches the caller instead of falling back to
         // the source.
         Preconditions2.checkArgument(isSupportedImageType(ext));
         Bitmap rsb = null;
         try {
            Bitmap sb = decodeSampledBitmap(image, type);
            // A null result means the longest side is already no larger than type.getSize(), so
            // there is nothing to shrink and the source is returned.
            if (sb == null) {
               IoUtils.closeQuietly((Closeable) null);
               return image;
            } else {
               rsb = scaleBitmap(sb, type.getSize());
               // The sampled bitmap is freed as soon as the scaled copy exists, so only one
               // full-size bitmap lives during encoding.
               sb.recycle();
               fos = new FileOutputStream(outputImage);
               // PNG input stays lossless at quality 100; every other supported extension is
               // written as JPEG at the quality set by the compression type.
               if (ext.equals("png")) {
                  rsb.compress(Bitmap.CompressFormat.PNG, 100, fos);
               } else {
                  rsb.compress(Bitmap.CompressFormat.JPEG, type.getQuality(), fos);
               }
               IoUtils.closeQuietly(fos);
               if (rsb != null) {
                  rsb.recycle();
               }
               // The source is deleted only after a successful write, never on the fallback paths.
               if (deleteSource) {
                  image.delete();
               }
               return outputImage;
            }
         } catch (Throwable th) {
            Logger.verbose(TAG, PermissionLabels.decode(""), th);
            IoUtils.closeQuietly(fos);
            if (rsb != null) {
               rsb.recycle();
            }
            return image;
         }
      }
   }

   private static Bitmap decodeSampledBitmap(File image, ImgCompressionType type)
         throws IllegalArgumentException, OutOfMemoryError {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass fills only outWidth, outHeight and outMimeType, without allocating pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(image.getPath(), options);
      Logger.error(TAG, DateUtils.unscramble("") + options.outMimeType);
      // Only the two MIME types compared here are accepted. A missing type, meaning the file
      // couldn't be read as an image, is rejected with IllegalArgumentException, which
      // compressImageTo's catch turns into returning the source.
      if (CryptoUtils.isNullOrEmpty(options.outMimeType)
            || (!options.outMimeType.equals(PermissionLabels.decode(""))
            && !options.outMimeType.equals(DateUtils.unscramble("")))) {
         throw new IllegalArgumentException(
               String.format(PermissionLabels.decode(""), image.getPath(), options.outMimeType));
      }
      int max = Math.max(options.outHeight, options.outWidth);
      if (max <= type.getSize()) {
         Logger.error(TAG, DateUtils.unscramble(""));
         return null;
      }
      // Finds the first power of two whose division drops the longest side below the target, then
      // halves it. So the decoded side stays at or above the target and scaleBitmap only ever
      // shrinks. For max 4000 and size 1024: 4000/2=2000 keeps going, 4000/4=1000 stops, and
      // inSampleSize is 2, decoding about 2000 px.
      int ratio = 2;
      while (max / ratio >= type.getSize()) {
         ratio *= 2;
      }
      // If max/2 is already below the target, the loop never runs and the sample size is 1, a
      // full-resolution decode.
      int inSampleSize = ratio / 2;
      options.inJustDecodeBounds = false;
      options.inSampleSize = inSampleSize;
      // Asks for a collection before the full decode, the call most likely to need a large
      // allocation.
      System.gc();
      return BitmapFactory.decodeFile(image.getPath(), options);
   }

   public static Bitmap scaleBitmap(Bitmap sb, int baseSize) {
      int sw = sb.getWidth();
      int sh = sb.getHeight();
      // One factor for both axes fits the longest side to baseSize and keeps the aspect ratio. For
      // 2000x1500 and base 1024 the scale is 0.512, giving 1024x768. A smaller source would be
      // enlarged.
      float scale = ((float) baseSize) / ((float) Math.max(sw, sh));
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      return Bitmap.createBitmap(sb, 0, 0, sw, sh, matrix, false);
   }

   public static boolean isSupportedImage(File file) {
      return isSupportedImageType(FileUtils2.getExtension(file));
   }

   public static boolean isSupportedImageType(String fileExtension) {
      return fileExtension.equals("jpg") || fileExtension.equals("")
            || fileExtension.equals("png");
   }

   public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect here.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      // The bitmap may be recycled before toByteArray because the encoded data is already in the
      // stream buffer.
      if (recycle) {
         bitmap.recycle();
      }
      byte[] result = baos.toByteArray();
      try {
         baos.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   public static byte[] downloadBytes(String urlString) {
      InputStream is = null;
      try {
         HttpURLConnection conection = (HttpURLConnection) new URL(urlString).openConnection();
         // Only a 200 response opens the body. For any other status, or a connection error, the
         // stream stays null and readStreamBytes returns null, so callers see null rather than an
         // exception.
         if (conection.getResponseCode() == 200) {
            is = conection.getInputStream();
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
      } catch (IOException e2) {
         e2.printStackTrace();
      }
      return readStreamBytes(is);
   }

   public static byte[] readStreamBytes(InputStream is) {
      try {
         ByteArrayOutputStream sb = new ByteArrayOutputStream();
         // Reads one byte at a time until -1 (end of stream); the stream itself is not closed
         // here.
         while (true) {
            int val = is.read();
            if (val != -1) {
               sb.write(val);
            } else {
               byte[] data = sb.toByteArray();
               sb.close();
               return data;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static byte[] readFileRange(String filePath, int startIdx, int len) {
      byte[] buff = null;
      if (filePath == null) {
         return null;
      }
      File file = new File(filePath);
      if (!file.exists()) {
         Logger.warn(TAG, PermissionLabels.decode(""));
         return null;
      }
      // A length of -1 means read the whole file from startIdx.
      if (len == -1) {
         len = (int) file.length();
      }
      Logger.verbose(TAG,
            DateUtils.unscramble("") + startIdx + PermissionLabels.decode("") + len
                  + DateUtils.unscramble("") + (startIdx + len));
      // A range is accepted only if startIdx >= 0, len > 0 and startIdx + len <= file length. For
      // a 100-byte file, start 90 with len 20 reaches 110 and returns null, while start 90 with
      // len 10 returns the last 10 bytes.
      if (startIdx < 0) {
         Logger.info(TAG, PermissionLabels.decode("") + startIdx);
         return null;
      } else if (len <= 0) {
         Logger.info(TAG, DateUtils.unscramble("") + len);
         return null;
      } else if (startIdx + len <= ((int) file.length())) {
         try {
            RandomAccessFile raf = new RandomAccessFile(filePath, DateUtils.unscramble(""));
            buff = new byte[len];
            raf.seek((long) startIdx);
            // readFully blocks until exactly len bytes are read, or throws at end of file.
            raf.readFully(buff);
            raf.close();
         } catch (Exception e) {
            Logger.info(TAG, PermissionLabels.decode("") + e.getMessage());
            e.printStackTrace();
         }
         return buff;
      } else {
         Logger.info(TAG, PermissionLabels.decode("") + file.length());
         return null;
      }
   }

   public static Bitmap loadScaledBitmap(String localUri, int maxHeight, int maxWidth,
         boolean useCenterCrop) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      try {
         options.inJustDecodeBounds = true;
         // With inJustDecodeBounds set, decodeFile fills only the size fields and normally returns
         // no bitmap; the recycle guard covers the other case.
         Bitmap bmp = BitmapFactory.decodeFile(localUri, options);
         if (bmp != null) {
            bmp.recycle();
         }
         Logger.verbose(TAG,
               DateUtils.unscramble("") + maxWidth + "" + maxHeight + PermissionLabels.decode("")
                     + useCenterCrop);
         // Each ratio says how many times larger the source is than the box on that axis.
         double scaleY = ((double) options.outHeight) * 1.0d / ((double) maxHeight);
         double scaleX = ((double) options.outWidth) * 1.0d / ((double) maxWidth);
         Logger.verbose(TAG,
               DateUtils.unscramble("") + scaleX + PermissionLabels.decode("") + scaleY);
         // Centre crop takes the smaller ratio so the image covers the whole box; fit takes the
         // larger one so the whole image fits inside it.
         double scale = useCenterCrop ? scaleY > scaleX ? scaleX : scaleY
               : scaleY < scaleX ? scaleX : scaleY;
         // The ratio is truncated to an int and kept at least 1. It is then raised one step at a
         // time until pixel count divided by the sample size is at most MAX_PIXELS. For 4000x3000
         // fitted into 1000x1000: the ratios are 4 and 3, the start is 4, and 12,000,000/4 =
         // 3,000,000 is too many, so the sample size ends at 5 (2,400,000).
         options.inSampleSize = (int) scale;
         if (options.inSampleSize <= 1) {
            options.inSampleSize = 1;
         }
         while (
               (options.outHeight * options.outWidth) / options.inSampleSize > MAX_PIXELS) {
            options.inSampleSize++;
         }
         // The target size follows the axis chosen above. Fitting 4000x3000 into 1000x1000 gives
         // 1000x750. Centre-cropping it gives 1333x1000, which the crop below trims to 1000x1000.
         int scaledWidth;
         int scaledHeight;
         if (useCenterCrop) {
            if (scaleY > scaleX) {
               scaledHeight = (int) (((((double) maxWidth) * 1.0d) * ((double) options.outHeight))
                     / ((double) options.outWidth));
               scaledWidth = maxWidth;
            } else {
               scaledWidth = (int) (((((double) maxHeight) * 1.0d) * ((double) options.outWidth))
                     / ((double) options.outHeight));
               scaledHeight = maxHeight;
            }
         } else if (scaleY < scaleX) {
            scaledHeight = (int) (((((double) maxWidth) * 1.0d) * ((double) options.outHeight))
                  / ((double) options.outWidth));
            scaledWidth = maxWidth;
         } else {
            scaledWidth = (int) (((((double) maxHeight) * 1.0d) * ((double) options.outWidth))
                  / ((double) options.outHeight));
            scaledHeight = maxHeight;
         }
         options.inJustDecodeBounds = false;
         Logger.warn(TAG,
               DateUtils.unscramble("") + scaledWidth + "" + scaledHeight
                     + PermissionLabels.decode("") + options.outWidth + "" + options.outHeight
                     + DateUtils.unscramble("") + options.inSampleSize);
         // BitmapFactory may round inSampleSize down to a power of two, so the decoded bitmap can
         // be larger than inSampleSize suggests; createScaledBitmap then sets the exact size.
         Bitmap sampledBitmap = BitmapFactory.decodeFile(localUri, options);
         if (sampledBitmap == null) {
            Logger.info(TAG, PermissionLabels.decode(""));
            return null;
         }
         Logger.warn(TAG,
               DateUtils.unscramble("")
                     + sampledBitmap.getWidth() + "" + sampledBitmap.getHeight());
         Bitmap scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, scaledWidth, scaledHeight, true);
         // createScaledBitmap may hand back the source itself, which must not be recycled
         if (scaledBitmap != null && scaledBitmap != sampledBitmap) {
            sampledBitmap.recycle();
            sampledBitmap = scaledBitmap;
         }
         if (useCenterCrop) {
            // Offsets centre the crop window: in the 1333x1000 example x starts at (1333-1000)>>1
            // = 166 and y at 0.
            Bitmap resultBitmap = Bitmap.createBitmap(sampledBitmap,
                  (sampledBitmap.getWidth() - maxWidth) >> 1,
                  (sampledBitmap.getHeight() - maxHeight) >> 1, maxWidth, maxHeight);
            if (resultBitmap == null) {
               return sampledBitmap;
            }
            if (resultBitmap != sampledBitmap) {
               sampledBitmap.recycle();
            }
            Logger.warn(TAG,
                  PermissionLabels.decode("")
                        + resultBitmap.getWidth() + "" + resultBitmap.getHeight());
            sampledBitmap = resultBitmap;
         }
         return sampledBitmap;
      } catch (OutOfMemoryError e) {
         Logger.info(TAG,
               DateUtils.unscramble("") + e.getMessage());
         return null;
      }
   }
}
