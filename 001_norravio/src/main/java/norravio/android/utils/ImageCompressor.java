/*
 * Shrinks image files on disk, and turns bitmaps, URLs and file ranges into byte arrays or
 * thumbnails. compressImage filters by file size and extension. decodeSampled then reads the image
 * bounds, picks a power-of-two sample size and decodes a reduced bitmap. scaleBitmap resizes that
 * bitmap so its longer side equals the compression type's size, and the result is written as PNG
 * or JPEG. Failures inside that path return the source file instead of throwing, and
 * decodeThumbnail uses a similar two-pass decode to fit an image inside a box or fill it and crop
 * the center.
 */
package norravio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import norravio.android.common.FileIconResolver;
import norravio.android.common.ImgCompressionType;
import norravio.android.common.Preconditions2;

public class ImageCompressor {

    /**
     * The file size which is not larger than {@link #MIN_FILE_SIZE} will not be
     * compressed
     */
    private static final long MIN_FILE_SIZE    = 512 * 1024;

    /**
     * Upper bound for the pixel count of a decoded thumbnail
     */
    private static final int  MAX_PIXELS       = 2304 * 1200;

    /**
     * Files larger than this will not be compressed
     */
    private static final long MAX_FILE_SIZE    = 5 * 1024 * 1024;

    private final static String TAG                = "";

    /**
     * Compress image in {@code img} and save it to a temporary file
     * 
     * @param img
     *            The file you want to compress
     * @param size
     *            The compression type
     * @param isSrcTempFile
     *            Whether {@code img} is deleted after a successful compression
     * @return The compressed file, or {@code img} if it was not compressed
     */
    public static File compressImage(File img, ImgCompressionType size, boolean isSrcTempFile) {
        File compressedImg = StorageUtils2
                .createTimestampedFile(StorageUtils2.getFileExtension(img));
        return compressImage(img, compressedImg, size, isSrcTempFile);
    }

    /**
     * Compress image in {@code img} and save it to {@code compressedFile}
     * 
     * @param img
     *            The file you want to compress
     * @param compressedFile
     *            The destination of compressed image
     * @param size
     *            The compression type
     * @param isSrcTempFile
     *            Whether {@code img} is deleted after a successful compression
     * @return {@code compressedFile}, or {@code img} if it was not compressed
     */
    public static File compressImage(
            File img,
            File compressedFile,
            ImgCompressionType size,
            boolean isSrcTempFile) {
        Preconditions2.checkNotNull(img);
        Preconditions2.checkNotNull(compressedFile);
        // Source and destination must differ, because the destination is opened for writing while
        // the source stays the fallback result.
        Preconditions2.checkArgument(!img.equals(compressedFile));
        Preconditions2.checkArgument(img.exists());
        // Only files strictly above MIN_FILE_SIZE (524,288 bytes) and at most MAX_FILE_SIZE
        // (5,242,880 bytes) are compressed; a 300 KB or a 6 MB file comes back as the same img
        // object and compressedFile is never written.
        if (img.length() <= MIN_FILE_SIZE) {
            LogUtils.logNoop(TAG, String.format(
                    StringDecoder.decode(""),
                    img.getPath(), img.length()));
            return img;
        } else if (img.length() > MAX_FILE_SIZE) {
            LogUtils.logNoop(TAG, String.format(
                    FileIconResolver.decode(""),
                    img.getPath(), img.length()));
            return img;
        }
        LogUtils.verbose(TAG, String.format(StringDecoder.decode(""),
                img.toString(),
                compressedFile.toString()));
        String ext = StorageUtils2.getFileExtension(img);
        // This check sits outside the try, so if it throws, the caller gets the exception instead
        // of img.
        Preconditions2.checkArgument(isSupportedExtension(ext));
        Bitmap compressedBitmap = null;
        FileOutputStream fos = null;
        try {
            // A null bitmap means the longer side is already within size.getSize(), so the
            // original file is kept.
            Bitmap bitmap = decodeSampled(img, size);
            if (bitmap == null) {
                return img;
            }
            // Sampling only gets within a factor of two of the target; scaleBitmap brings the
            // longer side to exactly size.getSize(), after which the sampled bitmap is no longer
            // needed and is recycled.
            compressedBitmap = scaleBitmap(bitmap, size.getSize());
            bitmap.recycle();
            fos = new FileOutputStream(compressedFile);
            // PNG stays lossless, and Bitmap.compress ignores the quality for PNG; every other
            // accepted extension is written as JPEG at the type's quality.
            if (ext.equals("png"))
                compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            else {
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, size.getQuality(), fos);
            }
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError from decoding and the
            // IllegalArgumentException from the MIME check, so each of them falls back to the
            // original file.
            LogUtils.verboseWithThrowable(TAG, FileIconResolver.decode(""), e);
            return img;
        } finally {
            // Runs on every exit from the try, so the stream is closed and the scaled bitmap freed
            // whether encoding succeeded, failed or returned early.
            IoUtils.closeQuietly(fos);
            if (compressedBitmap != null) {
                compressedBitmap.recycle();
            }
        }
        // The source is deleted only on this success path; every earlier return leaves it in
        // place.
        if (isSrcTempFile) {
            img.delete();
        }
        return compressedFile;
    }

    /**
     * Decodes in two passes: the first reads only the header, and the second decodes with a sample
     * size chosen from the longer side. It throws IllegalArgumentException for an unaccepted MIME
     * type and returns null when no reduction is needed.
     */
    private static Bitmap decodeSampled(File img, ImgCompressionType size)
            throws IllegalArgumentException, OutOfMemoryError {
        // Decode bitmap with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth,
        // outHeight and outMimeType.
        BitmapFactory.decodeFile(img.getPath(), options);
        LogUtils.verbose(TAG, StringDecoder.decode("") + options.outMimeType);
        // An empty MIME type means the header could not be read; only the two accepted types pass.
        if (StringHelper.isEmpty(options.outMimeType)
                || !(options.outMimeType.equals(FileIconResolver.decode(""))
                        || options.outMimeType.equals(StringDecoder.decode("")))) {
            throw new IllegalArgumentException(String.format(
                    FileIconResolver.decode(""),
                    img.getPath(), options.outMimeType));
        }
        int maxLength = Math.max(options.outHeight, options.outWidth);

        int sampleSize = 2;
        if (maxLength <= size.getSize()) {
            LogUtils.verbose(TAG, StringDecoder.decode(""));
            return null;
        }
        // Doubles the sample until the sampled longer side drops below the target, then halves
        // once, giving the largest power of two that keeps that side at or above the target.
        // Example: longer side 4000, size 1000: 2, 4, 8 (4000/8 = 500 < 1000), halved to 4,
        // decoding a side of about 1000.
        while (maxLength / sampleSize >= size.getSize()) {
            sampleSize *= 2;
        }
        sampleSize /= 2;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Requests a collection before the full pixel allocation; the runtime may ignore it.
        System.gc();
        return BitmapFactory.decodeFile(img.getPath(), options);
    }

    /**
     * Scales uniformly so the longer side becomes scale; 2000×1000 with scale 1000 gives a ratio
     * of 0.5 and a 1000×500 bitmap. A ratio above 1 enlarges the image, and filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        float ratio = (float) scale / max;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(ratio, ratio);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
                bitmap, 0, 0,
                width, height, matrix, false);
    }

    /**
     * Support is judged from the file name's extension alone, not from the file content.
     */
    public static boolean isSupportedImage(File f) {
        String ext = StorageUtils2.getFileExtension(f);
        return isSupportedExtension(ext);
    }

    public static boolean isSupportedExtension(String ext) {
        return ext.equals("jpg") || ext.equals("")
                || ext.equals("png");
    }

    /**
     * The bitmap is recycled only after encoding, so the returned bytes stay valid when isRecycle
     * is true. Closing a ByteArrayOutputStream has no effect, so the catch is not expected to run.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
    
    /**
     * Works like toPngBytes but encodes lossy JPEG, with quality as the 0 to 100 value for
     * Bitmap.compress.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, int quality, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Reads the body only on HTTP 200. On any other status or a connection error, inputStream
     * stays null, the read in readAllBytes throws inside its own catch, and null is returned.
     */
    public static byte[] downloadBytes(String url) {
        InputStream inputStream = null;
        try {
            URL theUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) theUrl.openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 取得Stream
                inputStream = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readAllBytes(inputStream);
    }


    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytes = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int c = -1;
            // Copies one byte per read() call until read() returns -1 at end of stream.
            while ((c = inputStream.read()) != -1) {
                byteArrayOutputStream.write(c);
            }
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bytes;
    }
    
    /**
     * Returns null for a null path, a missing file, a negative start, a non-positive length or a
     * range past the end. Since -1 becomes the full length, it only passes the range check when
     * startPosition is 0: a 100-byte file with start 10 gives 10 + 100 > 100 and returns null.
     */
    public static byte[] readFileBytes(String filepath, int startPosition, int length) {
        byte[] data = null;
        if (filepath == null) return null;
        File file = new File(filepath);
        if (!file.exists()) {
            LogUtils.info(TAG, FileIconResolver.decode(""));
            return null;
        }
        if (length == -1) {
            length = (int) file.length();
        }
        LogUtils.logNoop(TAG, 
                StringDecoder.decode("")
                        + startPosition + FileIconResolver.decode("")
                        + length + StringDecoder.decode("")
                        + (startPosition + length));

        if (startPosition < 0) {
            LogUtils.error(TAG, FileIconResolver.decode("")
                    + startPosition);
            return null;
        }

        if (length <= 0) {
            LogUtils.error(TAG, StringDecoder.decode("")
                    + length);
            return null;
        }

        // For a 100-byte file, start 90 with length 10 ends at 100 and is read; length 11 ends at
        // 101 and is rejected.
        if (startPosition + length > (int) file.length()) {
            LogUtils.error(TAG, FileIconResolver.decode("")
                    + file.length());
            return null;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(filepath, StringDecoder.decode(""));
            data = new byte[length];
            raf.seek(startPosition);
            raf.readFully(data);
            raf.close();
        } catch (Exception e) {
            LogUtils.error(TAG, FileIconResolver.decode("")
                    + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }
    
    
    
    /**
     * Without cut mode, fits the image inside desiredWidth × desiredHeight keeping its aspect
     * ratio; in cut mode, scales it to cover the box, then center-crops to exactly that size.
     * Returns null if decoding fails or memory runs out.
     */
    public static Bitmap decodeThumbnail(String filepath, int desiredHeight,
            int desiredWidth, boolean isCutMode) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {

            options.inJustDecodeBounds = true;
            // In bounds-only mode decodeFile normally returns null and only fills the out fields,
            // so the recycle is guarded.
            bitmap = BitmapFactory.decodeFile(filepath, options);
            if (bitmap != null) {
                bitmap.recycle();
            }

            LogUtils.logNoop(TAG, StringDecoder.decode("")
                    + desiredWidth + ""
                    + desiredHeight + FileIconResolver.decode("")
                    + isCutMode);

            double widthRatio = options.outWidth * 1.0 / desiredWidth;
            double heightRatio = options.outHeight * 1.0 / desiredHeight;
            LogUtils.logNoop(TAG, StringDecoder.decode("")
                    + widthRatio + FileIconResolver.decode("")
                    + heightRatio);

            double value;
            // Cut mode takes the smaller ratio so the image still covers the box, and fit mode
            // takes the larger so it fits inside. Example: a 4000×3000 source into 400×400 gives
            // widthRatio 10 and heightRatio 7.5; cut mode uses 7.5 and fit mode uses 10.
            if (isCutMode
                    ? heightRatio > widthRatio
                            : heightRatio < widthRatio) {
                value = widthRatio;
            } else {
                value = heightRatio;
            }

            // Truncated to int; the decoder rounds a sample size that is not a power of two down
            // to one, so 7 decodes at 4.
            options.inSampleSize = (int) value;

            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Raises the sample size until outWidth × outHeight divided by it is at most
            // MAX_PIXELS (2,764,800); 4000×3000 = 12,000,000 needs at least 5, giving 2,400,000.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_PIXELS) {
                options.inSampleSize += 1;
            }

            int disWidth;
            int disHeight;
            // Target dimensions keep the source aspect ratio; for 4000×3000 into 400×400, cut mode
            // gives 533×400 and fit mode gives 400×300.
            if (isCutMode) {
                if (heightRatio > widthRatio) {
                    disWidth = desiredWidth;
                    disHeight = (int) (1.0 * desiredWidth * options.outHeight / options.outWidth);
                } else {
                    disHeight = desiredHeight;
                    disWidth = (int) (1.0 * desiredHeight * options.outWidth / options.outHeight);
                }
            } else {
                if (heightRatio < widthRatio) {
                    disHeight = (int) (1.0 * desiredWidth * options.outHeight / options.outWidth);
                    disWidth = desiredWidth;
                } else {
                    disWidth = (int) (1.0 * desiredHeight * options.outWidth / options.outHeight);
                    disHeight = desiredHeight;
                }
            }

            options.inJustDecodeBounds = false;
            LogUtils.info(TAG, StringDecoder.decode("")
                    + disWidth + ""
                    + disHeight + FileIconResolver.decode("")
                    + options.outWidth + ""
                    + options.outHeight + StringDecoder.decode("")
                    + options.inSampleSize);

            bitmap = BitmapFactory.decodeFile(filepath, options);
            if (bitmap == null) {
                LogUtils.error(TAG, FileIconResolver.decode(""));
                return null;
            }

            LogUtils.info(TAG, StringDecoder.decode("")
                    + bitmap.getWidth() + ""
                    + bitmap.getHeight());

            // The sampled bitmap is resized to the exact target and recycled once the new bitmap
            // exists.
            Bitmap createThumbnail = Bitmap.createScaledBitmap(bitmap, disWidth, disHeight, true);
            if (createThumbnail != null) {
                bitmap.recycle();
                bitmap = createThumbnail;
            }

            if (isCutMode) {
                // Halving the overflow centers the crop: for 533×400 the x offset is 133 >> 1 = 66
                // and the y offset is 0, giving 400×400.
                int offsetx = bitmap.getWidth() - desiredWidth;
                int offsety = bitmap.getHeight() - desiredHeight;
                // Crop the centered area of the desired size
                Bitmap createBitmap = Bitmap.createBitmap(
                        bitmap, offsetx >> 1, offsety >> 1, desiredWidth, desiredHeight);
                if (createBitmap != null) {
                    bitmap.recycle();
                    LogUtils.info(TAG, FileIconResolver.decode("")
                            + createBitmap.getWidth() + ""
                            + createBitmap.getHeight());
                    return createBitmap;
                } else {
                    return bitmap;
                }
            } else {
                return bitmap;
            }
        } catch (OutOfMemoryError err) {
            LogUtils.error(TAG, StringDecoder.decode("")
                    + err.getMessage());
            return null;
        }
    }

}
