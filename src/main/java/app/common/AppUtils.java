/*
 * Collects static helpers that other code calls without an instance. It reads Volley response
 * bodies through a byte pool, turns response headers into cache entries and merges headers for 304
 * replies. It loads OBJ meshes: parseObjFile builds a model, and triangulateObj fan-splits it and
 * runs reindexObjFaces twice so one index per corner serves every attribute. OpenGL ES helpers
 * load textures, compile shaders and build column-major matrices, and parcel writers frame each
 * field between beginHeader and finishHeader, which must be called in that pair with the returned
 * start. Precondition checks build their messages here and cut AppUtils frames from the thrown
 * trace. Static state shared between calls includes cached device-feature answers, the
 * apiAvailable flag read by suppressLayout and the last location dialog.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.activity.ComponentActivity;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import helpers.CollectionUtils;

import kotlin.UninitializedPropertyAccessException;

import obj.FaceIndices;
import obj.ObjAttributeKind;
import obj.ObjModel;
import obj.VertexAttribute;
import obj.ObjFaceParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import mobile.PlanetFinder.com.R;

import app.settings.CompassMode;
import app.settings.Defaults;

import app.ui.ChooseLocationListener;
import app.ui.ConfirmDialogListener;
import app.ui.TextFormat;

public abstract class AppUtils {
    /**
     * Holds the dialog most recently built by showLocationDialog; each call replaces the reference
     * without dismissing the dialog it held before.
     */
    public static AlertDialog alertDialog;
    /**
     * Starts true and is cleared the first time suppressLayout gets NoSuchMethodError below API
     * 29; after that suppressLayout does nothing for the rest of the process.
     */
    public static boolean apiAvailable = true;
    /**
     * Filled lazily by isWatchDevice from the package manager's watch feature query; null means
     * the query has not run yet in this process.
     */
    public static Boolean isWatch;
    /**
     * Filled lazily by isWatchDevice with the answer for the "cn.google" system feature; together
     * with the SDK level it alone decides that method's result.
     */
    public static Boolean hasCnFeature;
    public static Boolean cachedFeatureFlag;
    public static Boolean secondaryFeatureFlag;

    /**
     * Maps a heading in degrees to one of eight labels in 45-degree sectors. N needs strictly
     * -22.5 < angle < 22.5, and S takes anything above 157.5 or below -157.5, including values
     * outside -180..180. Each inner sector includes its boundary nearer north, so 22.5 gives NE
     * and -22.5 gives NW. Exactly 157.5 and NaN fail every test and give the empty string, while
     * -157.5 gives SW. Example: 100 gives E, -130 gives SW, 200 gives S.
     */
    public static String compassPoint(float gammaX) {
        double angle = gammaX;
        return angle < 22.5 && angle > -22.5 ? "N"
                : !(angle > 157.5) && !(angle < -157.5)
                ? angle >= 22.5 && angle < 67.5 ? "NE"
                : angle >= 67.5 && angle < 112.5 ? "E"
                : angle >= 112.5 && angle < 157.5 ? "SE"
                : angle > -67.5 && angle <= -22.5 ? "NW"
                : angle > -112.5 && angle <= -67.5 ? "W" : angle <= -112.5 && angle >= -157.5 ? "SW" : "" : "S";
    }

    // Writes a parcel field header with a placeholder length and returns the start of the field data.
    public static int beginHeader(Parcel parcel, int id) {
        // The high 16 bits set to all ones mark a header whose length follows in its own int,
        // unlike writeHeader, which packs a size into those bits; id must fit in the low 16 bits,
        // since any higher bits are swallowed by the OR.
        parcel.writeInt(id | 0xffff0000);
        // Placeholder for the field length; finishHeader later overwrites exactly this int, which
        // sits at start - 4.
        parcel.writeInt(0);
        // The returned position is the first byte of the field data and is the point finishHeader
        // measures the length from.
        return parcel.dataPosition();
    }

    /**
     * Reads the stream to its end and returns its bytes, using a pooled 1024-byte read buffer and
     * an output stream that takes its storage from the same pool; size only presizes that output.
     * The array from toByteArray is produced before the finally block runs, so it is already
     * separate when the output is closed. A read failure propagates as IOException after the same
     * cleanup. Example: a 2500-byte body may arrive as reads of 1024, 1024 and 452 bytes.
     */
    public static byte[] streamToBytes(InputStream stream, int size, ByteArrayPool pool) throws IOException {
        PoolingByteArrayOutputStream output = new PoolingByteArrayOutputStream(pool, size);
        byte[] buffer = null;
        try {
            buffer = pool.getBuf(1024);
            while (true) {
                // A read may return fewer bytes than the buffer holds, so only the count just read
                // is appended.
                int read = stream.read(buffer);
                if (read == -1) {
                    return output.toByteArray();
                }
                output.write(buffer, 0, read);
            }
        } finally {
            // Cleanup runs on success and failure alike; a failure closing the input is logged at
            // verbose level and swallowed so the buffer and output are still released.
            try {
                stream.close();
            } catch (IOException e) {
                VolleyLog.v("Error occurred when closing InputStream");
            }
            // Returning the buffer in finally gives it back to the pool even when reading threw.
            pool.returnBuf(buffer);
            output.close();
        }
    }

    /**
     * Accepts 0 <= index < size and otherwise throws. A negative index is reported first whatever
     * the size; a negative size is only detected when the index is non-negative and then raises
     * IllegalArgumentException instead of IndexOutOfBoundsException. Example: index 5 with size 3
     * fails with the "must be less than size" template given index, 5 and 3; index -1 with size -5
     * fails with the "must not be negative" template.
     */
    public static void checkIndexBelowSize(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                String sizeMessage = TextFormat.withNumber("negative size: ", size);
                throw new IllegalArgumentException(sizeMessage);
            }
            // Reaching here means index >= size >= 0, so the "less than size" wording fits.
            message = CollectionUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = CollectionUtils.formatMessage("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Exact, case-sensitive test against ten upper-case names, SUN, MOON and PLUTO among them;
     * "Mars" or a name with spaces returns false, and a null argument throws NullPointerException
     * from equals.
     */
    public static boolean isPlanetName(String str) {
        return str.equals("JUPITER") || str.equals("MARS") || str.equals("MERCURY") || str.equals("MOON") || str.equals("NEPTUNE") || str.equals("PLUTO") || str.equals("SATURN") || str.equals("SUN") || str.equals("URANUS") || str.equals("VENUS");
    }

    /**
     * Assembles four bytes with the byte at pos as the least significant; masking each with 0xff
     * stops negative bytes from sign-extending over the others. Example: bytes 0x78, 0x56, 0x34,
     * 0x12 give 0x12345678, and four 0xff bytes give -1. pos + 3 must lie inside the array.
     */
    public static int readLittleEndianInt(byte[] buffer, int pos) {
        int byte0 = buffer[pos] & 0xff;
        int byte1 = buffer[pos + 1] & 0xff;
        int byte2 = buffer[pos + 2] & 0xff;
        return (buffer[pos + 3] & 0xff) << 24 | (byte1 << 8 | byte0 | byte2 << 16);
    }

    /**
     * Both feature answers are looked up once per process and cached in static fields; the method
     * returns true only when the "cn.google" feature is present and the device runs API 30 or
     * later. The cache has no locking, so concurrent first calls may each run the lookup and store
     * the same answer.
     */
    public static boolean isWatchDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (isWatch == null) {
            isWatch = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        isWatch.booleanValue();
        if (hasCnFeature == null) {
            hasCnFeature = context.getPackageManager().hasSystemFeature("cn.google");
        }
        // Unboxing cannot meet null here because hasCnFeature was filled just above when it was
        // missing.
        return hasCnFeature && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Accepts 0 <= n <= to, so n equal to to passes, unlike checkIndexBelowSize. Example: n 3 with
     * to 3 passes; n 4 with to 3 throws IndexOutOfBoundsException with the "must not be greater
     * than size" message; n 0 with to -1 reaches badPositionIndex, which throws
     * IllegalArgumentException for the negative size instead.
     */
    public static void checkElementIndex(int n, int to) {
        if (n < 0 || n > to) {
            throw new IndexOutOfBoundsException(AppUtils.badPositionIndex("index", n, to));
        }
    }

    // Fills in the length of a field started with beginHeader.
    public static void finishHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        // start - 4 is the placeholder int that beginHeader wrote just before the data.
        parcel.setDataPosition(start - 4);
        // The stored length excludes the two header ints. Example: start 8 and 12 bytes of data
        // leave the position at 20, so 12 is written at offset 4.
        parcel.writeInt(dataPosition - start);
        // Moving back to the end keeps the next write after this field's data; without it the next
        // field would overwrite the data just written.
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Creates a GL texture from a drawable resource and returns its handle, or 0 when no handle
     * was generated or the resource did not decode; in the decode case the handle is deleted first
     * so it is not left allocated. Needs a current GL context on the calling thread.
     */
    public static int loadTexture(Context context, int resourceId) {
        int[] textureHandle = new int[1];
        // 0 never names a texture, so it doubles as the failure value returned to the caller.
        GLES20.glGenTextures(1, textureHandle, 0);
        if (textureHandle[0] == 0) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the bitmap at its stored pixel size instead of scaling it for
        // screen density, so the texture matches the image file.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }
        // Both filters are linear and no mipmaps are generated, which is why the minifying filter
        // must not be a mipmap mode.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into GL, so the bitmap can be recycled at once
        // to release its memory.
        bitmap.recycle();
        // Leaving no texture bound keeps later texture calls from changing this one by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureHandle[0];
    }

    /**
     * The message comes first and the condition second; the caller builds the message even when
     * the condition holds.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Same upload steps as loadTexture, but the image is read from assets under the Compass3d/
     * folder and decoded with default decoder options. A missing asset surfaces to the caller as
     * IOException from open; a file that opens but does not decode gives 0 after the handle is
     * deleted.
     */
    public static int loadAssetTexture(Context context, String fileName) throws IOException {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        if (textureHandle[0] == 0) {
            return 0;
        }
        new BitmapFactory.Options().inScaled = false;
        Bitmap bitmap;
        // try-with-resources closes the asset stream as soon as decoding ends, before any GL call
        // runs.
        try (InputStream assetStream = context.getAssets().open("Compass3d/".concat(fileName))) {
            bitmap = BitmapFactory.decodeStream(assetStream);
        }
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureHandle[0];
    }

    /**
     * Logs a summary of a finished request when Volley debug logging is on or when the request
     * took longer than 3000 ms, so slow requests are reported even with debug logging off.
     * Example: lifetime 3500 with debug off still logs, lifetime 800 does not; a null body is
     * shown as size "null" rather than throwing.
     */
    public static void logHttpResponse(long lifetime, Request request, byte[] responseContents, int statusCode) {
        if (VolleyLog.DEBUG || lifetime > 3000L) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", request, lifetime,
                    responseContents != null ? Integer.valueOf(responseContents.length) : "null", statusCode, request.getRetryPolicy().getCurrentRetryCount());
        }
    }

    /**
     * Accepts 0 <= n < to, the same range as checkIndexBelowSize, with messages built through
     * formatTemplate. Branch order matches too: a negative n is reported first, and a negative to
     * with a non-negative n throws IllegalArgumentException.
     */
    public static void checkPositionIndex(int n, int to) {
        if (n >= 0 && n < to) {
            return;
        }
        String rangeCheckMsg;
        if (n >= 0) {
            if (to < 0) {
                // 15 is the length of "negative size: ", so the builder is sized for that text
                // plus the digits of to; for to = -7 that is 15 + 2 = 17.
                int capacity = String.valueOf(to).length() + 15;
                String sizeMessage = new StringBuilder(capacity).append("negative size: ").append(to).toString();
                throw new IllegalArgumentException(sizeMessage);
            }
            rangeCheckMsg = CollectionUtils.formatTemplate("%s (%s) must be less than size (%s)", "index", n, to);
        } else {
            rangeCheckMsg = CollectionUtils.formatTemplate("%s (%s) must not be negative", "index", n);
        }
        throw new IndexOutOfBoundsException(rangeCheckMsg);
    }

    // Turns OBJ indices into zero-based ones; negative indices count back from the current element count.
    public static void adjustIndices(int[] indices, int count) {
        // Null stands for a face without texture or normal indices and is left as it is.
        if (indices == null) {
            return;
        }
        // Works in place. Example with count 10: 3 becomes 2, -1 becomes 9 (the last element read
        // so far) and -10 becomes 0; a 0 would become -1, which is why parseObjFile throws on a
        // zero vertex or normal index before calling this.
        for (int j = 0; j < indices.length; j++) {
            int index = indices[j];
            if (index < 0) {
                indices[j] = index + count;
            } else {
                index--;
                indices[j] = index;
            }
        }
    }

    /**
     * Packs a short field header into one int, id in the low 16 bits and size in the high 16.
     * Example: id 2 with size 4 gives 0x00040002. Unlike beginHeader no separate length int
     * follows, so size must fit in 16 bits and id must not use the high bits.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id | size << 16);
    }

    /**
     * Copies source into target so that each position index is paired with one index of the chosen
     * attribute array: face.b when handedness.d is 0, face.c otherwise. lookupPos remembers the
     * first attribute index met with each original position; when a later face pairs that position
     * with a different one, the position is appended again as a new vertex and a copy of the face
     * is redirected to it. Faces without the chosen array pass through unchanged.
     */
    public static void reindexObjFaces(ObjModel source, ObjAttributeKind handedness, ObjModel target) {
        List materialLibs = source.i;
        target.i = Collections.unmodifiableList(new ArrayList<>(materialLibs));
        AppUtils.copyVerticesAndAttrs(source, target);
        ArrayList positions = source.a;
        // Sized to the original count only; appended copies get indices past it and are never
        // looked up, so every conflicting use makes its own copy.
        int[] lookupPos = new int[positions.size()];
        // -1 marks a position not yet met in any face that has the chosen attribute array.
        Arrays.fill(lookupPos, -1);
        ArrayList newPositions = new ArrayList<>();
        for (int i = 0; i < source.d.size(); ++i) {
            FaceIndices face = (FaceIndices) source.d.get(i);
            // Runs for every face, including ones passed through unchanged, so target receives the
            // same group and material changes in the same order as source.
            AppUtils.copyGroupAttributes(source, face, target);
            int handed = handedness.d;
            int[] attributes = handed == 0 ? face.b : face.c;
            if (attributes != null) {
                FaceIndices indexTuple = null;
                for (int v = 0; v < face.a.length; v++) {
                    int pos = face.a[v];
                    int temp = attributes[v];
                    // Example with 4 positions: face {0,1,2} with attributes {0,1,2} records 0, 1
                    // and 2; a later face {0,2,3} with attributes {5,2,3} conflicts at position 0,
                    // which is appended as index 4 so the face becomes {4,2,3}, while position 2
                    // agrees and position 3 records 3.
                    int existing = lookupPos[pos];
                    if (existing != -1 && existing != temp) {
                        VertexAttribute somePosition = (VertexAttribute) positions.get(pos);
                        // Originals plus copies appended so far: the first copy in a 4-position
                        // mesh gets 4, the next 5, matching the order in which copies reach
                        // target.b after the originals.
                        int myIdx = newPositions.size() + positions.size();
                        newPositions.add(somePosition);
                        target.b(somePosition);
                        // The face is copied once, at its first conflict, so the source face
                        // object is never changed and faces without conflicts are shared as they
                        // are.
                        if (indexTuple == null) {
                            indexTuple = AppUtils.copyFace(face);
                        }
                        indexTuple.a[v] = myIdx;
                    } else {
                        lookupPos[pos] = temp;
                    }
                }
                if (indexTuple != null) {
                    face = indexTuple;
                }
            }
            // Adds the redirected copy when any corner conflicted, otherwise the source face
            // object itself.
            target.a(face);
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message names the first thing wrong: start outside
     * [0, size], then end outside [0, size], then end before start. Example with size 5: (0, 7)
     * reports the end index, (3, 1) reports end less than start, and with size -1 and (0, 0) the
     * start branch reaches badPositionIndex, which throws IllegalArgumentException instead.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? CollectionUtils.formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex("end index", end, size) : badPositionIndex("start index", start, size));
        }
    }

    /**
     * Returns a new 3x3 product a x b for matrices stored column by column, element (row r, column
     * c) at index 3c + r; neither input is changed. Element [1], row 1 column 0, is row 1 of a
     * (a[1], a[4], a[7]) dotted with column 0 of b (b[0], b[1], b[2]). With a as the identity the
     * result equals b.
     */
    public static float[] multiplyMatrix3(float[] a, float[] b) {
        float[] matrix = new float[9];
        matrix[0] = a[0] * b[0] + a[3] * b[1] + a[6] * b[2];
        matrix[3] = a[0] * b[3] + a[3] * b[4] + a[6] * b[5];
        matrix[6] = a[0] * b[6] + a[3] * b[7] + a[6] * b[8];
        matrix[1] = a[1] * b[0] + a[4] * b[1] + a[7] * b[2];
        matrix[4] = a[1] * b[3] + a[4] * b[4] + a[7] * b[5];
        matrix[7] = a[1] * b[6] + a[4] * b[7] + a[7] * b[8];
        matrix[2] = a[2] * b[0] + a[5] * b[1] + a[8] * b[2];
        matrix[5] = a[2] * b[3] + a[5] * b[4] + a[8] * b[5];
        matrix[8] = a[2] * b[6] + a[5] * b[7] + a[8] * b[8];
        return matrix;
    }

    /**
     * Multiplies a column-major 3x3 matrix by a 3-vector into a new array; only the first three
     * entries of vector are read. Example: with rotationZMatrix(pi/2) and vector (0, 1, 0) the
     * result is about (0, 0, 1).
     */
    public static float[] multiplyMat3Vec3(float[] matrix, float[] vector) {
        float[] result = new float[3];
        result[0] = matrix[0] * vector[0] + matrix[3] * vector[1] + matrix[6] * vector[2];
        result[1] = matrix[1] * vector[0] + matrix[4] * vector[1] + matrix[7] * vector[2];
        result[2] = matrix[2] * vector[0] + matrix[5] * vector[1] + matrix[8] * vector[2];
        return result;
    }

    /**
     * Returns, rather than throws, the message for a position outside [0, to]. A negative n is
     * reported whatever to is; otherwise a negative to throws IllegalArgumentException at once.
     * Callers reach it only after finding the value out of range, so the "greater than size" text
     * relies on n > to. Example: ("end index", 7, 5) gives the template filled with end index, 7
     * and 5.
     */
    public static String badPositionIndex(String str, int n, int to) {
        if (n < 0) {
            return CollectionUtils.formatMessage("%s (%s) must not be negative", str, n);
        }
        if (to < 0) {
            throw new IllegalArgumentException(TextFormat.withNumber("negative size: ", to));
        }
        return CollectionUtils.formatMessage("%s (%s) must not be greater than size (%s)", str, n, to);
    }

    /**
     * Same acceptance rule and branch order as checkPositionIndexes; only the message helpers
     * differ, formatTemplate and checkIndex in place of formatMessage and badPositionIndex.
     */
    public static void checkIndexRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? CollectionUtils.formatTemplate("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : checkIndex("end index", end, size) : checkIndex("start index", start, size));
        }
    }

    /**
     * Returns the message for a position outside [0, to] and checks nothing for valid input; it
     * matches badPositionIndex except that the negative-size text is assembled in a StringBuilder
     * sized as in checkPositionIndex.
     */
    public static String checkIndex(String str, int n, int to) {
        if (n < 0) {
            return CollectionUtils.formatTemplate("%s (%s) must not be negative", str, n);
        }
        if (to < 0) {
            int capacity = String.valueOf(to).length() + 15;
            String sizeMessage = new StringBuilder(capacity).append("negative size: ").append(to).toString();
            throw new IllegalArgumentException(sizeMessage);
        }
        return CollectionUtils.formatTemplate("%s (%s) must not be greater than size (%s)", str, n, to);
    }

    /**
     * Prepends one zero below 10: 7 gives "07", 12 gives "12" and 123 stays "123". Negative values
     * also take the zero, so -5 gives "0-5".
     */
    public static String padTwoDigits(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + String.valueOf(value);
    }

    /**
     * Turns response headers into a Volley cache entry, or null when there are no headers or
     * Cache-Control contains no-cache or no-store. softTtl is when the entry needs refreshing and
     * ttl when it may no longer be served; both are absolute times on the local clock in
     * milliseconds. Zero in either means already expired.
     */
    public static Cache.Entry parseCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map headers = response.headers;
        if (headers == null) {
            return null;
        }
        String dateHeader = (String) headers.get("Date");
        // A missing or unparseable Date gives 0, which disables the Expires-based branch further
        // down.
        long serverDate = dateHeader != null ? AppUtils.parseHttpDate(dateHeader) : 0L;
        String cacheControl = (String) headers.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long maxAge = 0L;
        long staleWhileRevalidate = 0L;
        if (cacheControl != null) {
            hasCacheControl = true;
            // Directives are compared exactly after trimming, so "No-Cache" or "max-age = 60" is
            // not recognised. A later max-age token overrides an earlier one, and a malformed
            // number keeps whatever value was there before.
            String[] tokens = cacheControl.split(",", 0);
            for (int i = 0; i < tokens.length; ++i) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // 8 is the length of "max-age=", leaving only the number of seconds.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                        // malformed values are skipped
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of "stale-while-revalidate=", leaving only the number
                        // of seconds.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                        // malformed values are skipped
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        String expiresHeader = (String) headers.get("Expires");
        long serverExpires = expiresHeader != null ? AppUtils.parseHttpDate(expiresHeader) : 0L;
        String lastModifiedHeader = (String) headers.get("Last-Modified");
        // Last-Modified and ETag are only copied into the entry; they do not affect softTtl or
        // ttl.
        long lastModified = lastModifiedHeader != null ? AppUtils.parseHttpDate(lastModifiedHeader) : 0L;
        String serverEtag = (String) headers.get("ETag");
        long softExpire;
        long ttl;
        // With Cache-Control present, Expires is ignored. Example with now = 1,000,000 ms,
        // max-age=60 and stale-while-revalidate=30: softTtl is 1,060,000 and ttl 1,090,000, or
        // 1,060,000 when must-revalidate or proxy-revalidate is present. A Cache-Control without
        // max-age leaves maxAge 0, so the entry is soft-expired at once.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000L;
            ttl = mustRevalidate ? softExpire : staleWhileRevalidate * 1000L + softExpire;
        } else {
            // Without Cache-Control the freshness span is Expires minus Date, both taken from the
            // server, added to the local now so a gap between server and device clocks does not
            // shift it. Example: Date T and Expires T + 120,000 give softTtl = ttl = now +
            // 120,000; a missing Date, a missing Expires or Expires before Date leaves both 0.
            ttl = 0L;
            if (serverDate > 0L && serverExpires >= serverDate) {
                softExpire = now + (serverExpires - serverDate);
                ttl = softExpire;
            } else {
                softExpire = 0L;
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        // The header map and list are stored by reference, not copied.
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }

    /**
     * Returns the charset parameter of Content-Type, or defaultCharset when headers, the header or
     * the parameter is missing. The first segment, the media type, is skipped; each later segment
     * must be exactly name=value with the lowercase name charset, and the first match wins.
     * Example: "text/html; charset=UTF-8" gives "UTF-8", while "Charset=UTF-8" or "charset =
     * UTF-8" gives the default, and a quoted value keeps its quotes.
     */
    public static String parseCharset(String defaultCharset, Map<String, String> headers) {
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (contentType != null) {
                String[] params = contentType.split(";", 0);
                for (int i = 1; i < params.length; ++i) {
                    String[] pair = params[i].trim().split("=", 0);
                    if (pair.length != 2 || !pair[0].equals("charset")) continue;
                    return pair[1];
                }
            }
            return defaultCharset;
        }
        return defaultCharset;
    }

    /**
     * Parses an RFC 1123 style date into epoch milliseconds, or 0 when parsing fails. Locale.US
     * keeps the day and month names in English whatever the device locale, GMT is applied to the
     * parsed time, and a new formatter per call avoids sharing SimpleDateFormat, which is not
     * thread-safe.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.parse(dateStr).getTime();
        }
        catch (ParseException e) {
            // "0" and "-1" are logged only at verbose level, any other unparseable value as an
            // error; either way 0 comes back, which parseCacheEntry treats as no date.
            if (!"0".equals(dateStr) && !"-1".equals(dateStr)) {
                VolleyLog.e(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            } else {
                VolleyLog.v("Unable to parse dateStr: %s, falling back to 0", dateStr);
            }
            return 0L;
        }
    }

    /**
     * Fills all 16 entries of a column-major 4x4 projection matrix; viewAngle is the vertical
     * field of view in degrees, converted to radians and then halved. Example: 90 degrees gives f
     * = 1 / tan(45 degrees) = 1, and aspect ratio 2 gives matrix[0] = 0.5 and matrix[5] = 1. The
     * depth entries are fixed instead of derived from near and far planes: for a point (x, y, z,
     * 1) both the output z and w equal -z.
     */
    public static void perspectiveMatrix(float[] matrix, float viewAngle, float aspectRatio) {
        float f = (float) (1.0 / Math.tan((float) (viewAngle * Math.PI / 180.0) / 2.0));
        matrix[0] = f / aspectRatio;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 0.0f;
        matrix[4] = 0.0f;
        matrix[5] = f;
        matrix[6] = 0.0f;
        matrix[7] = 0.0f;
        matrix[8] = 0.0f;
        matrix[9] = 0.0f;
        matrix[10] = -1.0f;
        matrix[11] = -1.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = -0.0f;
        matrix[15] = 0.0f;
    }

    // Copies coordinate triples from source into consecutive slots of target, repeating shared ones.
    public static void copyMatrixBlock(float[] target, float[] source) {
        // Writes every slot from target[1422] through target[2231], so target needs at least 2232
        // entries; the highest source index read is 1661. Values are copied unchanged, with no
        // arithmetic.
        target[1422] = source[1377];
        target[1423] = source[1378];
        target[1424] = source[1379];
        // source[1371..1373] is held in locals because it lands three times: in slots 1425-1427,
        // 1428-1430 and again at 1449-1451.
        float x1 = source[1371];
        target[1425] = x1;
        float y1 = source[1372];
        target[1426] = y1;
        float z1 = source[1373];
        target[1427] = z1;
        target[1428] = x1;
        target[1429] = y1;
        target[1430] = z1;
        float x2 = target[1431] = source[1374];
        float y2 = target[1432] = source[1375];
        float z2 = target[1433] = source[1376];
        target[1434] = x2;
        target[1435] = y2;
        target[1436] = z2;
        float x3 = target[1437] = source[1380];
        float y3 = target[1438] = source[1381];
        float z3 = target[1439] = source[1382];
        target[1440] = x3;
        target[1441] = y3;
        target[1442] = z3;
        float x4 = target[1443] = source[1383];
        float y4 = target[1444] = source[1384];
        float z4 = target[1445] = source[1385];
        target[1446] = x4;
        target[1447] = y4;
        target[1448] = z4;
        target[1449] = x1;
        target[1450] = y1;
        target[1451] = z1;
        target[1452] = source[1389];
        target[1453] = source[1390];
        target[1454] = source[1391];
        float x5 = source[687];
        target[1455] = x5;
        float y5 = source[688];
        target[1456] = y5;
        float z5 = source[689];
        target[1457] = z5;
        target[1458] = x5;
        target[1459] = y5;
        target[1460] = z5;
        float x6 = target[1461] = source[1398];
        float y6 = target[1462] = source[1399];
        float z6 = target[1463] = source[1400];
        target[1464] = x6;
        target[1465] = y6;
        target[1466] = z6;
        float x7 = source[1386];
        target[1467] = x7;
        float y7 = source[1387];
        target[1468] = y7;
        float z7 = source[1388];
        target[1469] = z7;
        target[1470] = x7;
        target[1471] = y7;
        target[1472] = z7;
        float x8 = target[1473] = source[1395];
        float y8 = target[1474] = source[1396];
        float z8 = target[1475] = source[1397];
        target[1476] = x8;
        target[1477] = y8;
        target[1478] = z8;
        float x9 = target[1479] = source[1392];
        float y9 = target[1480] = source[1393];
        float z9 = target[1481] = source[1394];
        target[1482] = x9;
        target[1483] = y9;
        target[1484] = z9;
        target[1485] = x7;
        target[1486] = y7;
        target[1487] = z7;
        target[1488] = x7;
        target[1489] = y7;
        target[1490] = z7;
        target[1491] = x5;
        target[1492] = y5;
        target[1493] = z5;
        target[1494] = source[1401];
        target[1495] = source[1402];
        target[1496] = source[1403];
        float x10 = target[1497] = source[1404];
        float y10 = target[1498] = source[1405];
        float z10 = target[1499] = source[1406];
        target[1500] = x10;
        target[1501] = y10;
        target[1502] = z10;
        float x11 = target[1503] = source[1407];
        float y11 = target[1504] = source[1408];
        float z11 = target[1505] = source[1409];
        target[1506] = x11;
        target[1507] = y11;
        target[1508] = z11;
        float x12 = target[1509] = source[684];
        float y12 = target[1510] = source[685];
        float z12 = target[1511] = source[686];
        target[1512] = x12;
        target[1513] = y12;
        target[1514] = z12;
        float x13 = target[1515] = source[1410];
        float y13 = target[1516] = source[1411];
        float z13 = target[1517] = source[1412];
        target[1518] = x13;
        target[1519] = y13;
        target[1520] = z13;
        float x14 = target[1521] = source[357];
        float y14 = target[1522] = source[358];
        float z14 = target[1523] = source[359];
        target[1524] = x14;
        target[1525] = y14;
        target[1526] = z14;
        float x15 = target[1527] = source[606];
        float y15 = target[1528] = source[607];
        float z15 = target[1529] = source[608];
        target[1530] = x15;
        target[1531] = y15;
        target[1532] = z15;
        float x16 = source[1413];
        target[1533] = x16;
        float y16 = source[1414];
        target[1534] = y16;
        float z16 = source[1415];
        target[1535] = z16;
        target[1536] = x16;
        target[1537] = y16;
        target[1538] = z16;
        float x17 = source[558];
        target[1539] = x17;
        float y17 = source[559];
        target[1540] = y17;
        float z17 = source[560];
        target[1541] = z17;
        target[1542] = x17;
        target[1543] = y17;
        target[1544] = z17;
        float x18 = source[1416];
        target[1545] = x18;
        float y18 = source[1417];
        target[1546] = y18;
        float z18 = source[1418];
        target[1547] = z18;
        target[1548] = x18;
        target[1549] = y18;
        target[1550] = z18;
        float x19 = target[1551] = source[1419];
        float y19 = target[1552] = source[1420];
        float z19 = target[1553] = source[1421];
        target[1554] = x19;
        target[1555] = y19;
        target[1556] = z19;
        float x20 = target[1557] = source[384];
        float y20 = target[1558] = source[385];
        float z20 = target[1559] = source[386];
        target[1560] = x20;
        target[1561] = y20;
        target[1562] = z20;
        float x21 = target[1563] = source[213];
        float y21 = target[1564] = source[214];
        float z21 = target[1565] = source[215];
        target[1566] = x21;
        target[1567] = y21;
        target[1568] = z21;
        target[1569] = x18;
        target[1570] = y18;
        target[1571] = z18;
        target[1572] = x17;
        target[1573] = y17;
        target[1574] = z17;
        // Source indices 1422 to 1661 are also target slots written by this method, so when one
        // array is passed as both, reads like this see values copied earlier here and the
        // statement order must be kept.
        target[1575] = source[1422];
        target[1576] = source[1423];
        target[1577] = source[1424];
        target[1578] = x16;
        target[1579] = y16;
        target[1580] = z16;
        target[1581] = source[1425];
        target[1582] = source[1426];
        target[1583] = source[1427];
        target[1584] = source[1428];
        target[1585] = source[1429];
        target[1586] = source[1430];
        target[1587] = source[1431];
        target[1588] = source[1432];
        target[1589] = source[1433];
        target[1590] = source[24];
        target[1591] = source[25];
        target[1592] = source[26];
        float x22 = target[1593] = source[1434];
        float y22 = target[1594] = source[1435];
        float z22 = target[1595] = source[1436];
        target[1596] = x22;
        target[1597] = y22;
        target[1598] = z22;
        float x23 = target[1599] = source[1437];
        float y23 = target[1600] = source[1438];
        float z23 = target[1601] = source[1439];
        target[1602] = x23;
        target[1603] = y23;
        target[1604] = z23;
        float x24 = target[1605] = source[1440];
        float y24 = target[1606] = source[1441];
        float z24 = target[1607] = source[1442];
        target[1608] = x24;
        target[1609] = y24;
        target[1610] = z24;
        float x25 = target[1611] = source[1443];
        float y25 = target[1612] = source[1444];
        float z25 = target[1613] = source[1445];
        target[1614] = x25;
        target[1615] = y25;
        target[1616] = z25;
        float x26 = target[1617] = source[450];
        float y26 = target[1618] = source[451];
        float z26 = target[1619] = source[452];
        target[1620] = x26;
        target[1621] = y26;
        target[1622] = z26;
        float x27 = target[1623] = source[1446];
        float y27 = target[1624] = source[1447];
        float z27 = target[1625] = source[1448];
        target[1626] = x27;
        target[1627] = y27;
        target[1628] = z27;
        float x28 = target[1629] = source[1449];
        float y28 = target[1630] = source[1450];
        float z28 = target[1631] = source[1451];
        target[1632] = x28;
        target[1633] = y28;
        target[1634] = z28;
        float x29 = target[1635] = source[1452];
        float y29 = target[1636] = source[1453];
        float z29 = target[1637] = source[1454];
        target[1638] = x29;
        target[1639] = y29;
        target[1640] = z29;
        float x30 = target[1641] = source[1455];
        float y30 = target[1642] = source[1456];
        float z30 = target[1643] = source[1457];
        target[1644] = x30;
        target[1645] = y30;
        target[1646] = z30;
        float x31 = target[1647] = source[1458];
        float y31 = target[1648] = source[1459];
        float z31 = target[1649] = source[1460];
        target[1650] = x31;
        target[1651] = y31;
        target[1652] = z31;
        float x32 = target[1653] = source[1461];
        float y32 = target[1654] = source[1462];
        float z32 = target[1655] = source[1463];
        target[1656] = x32;
        target[1657] = y32;
        target[1658] = z32;
        float x33 = target[1659] = source[1464];
        float y33 = target[1660] = source[1465];
        float z33 = target[1661] = source[1466];
        target[1662] = x33;
        target[1663] = y33;
        target[1664] = z33;
        float x34 = target[1665] = source[1467];
        float y34 = target[1666] = source[1468];
        float z34 = target[1667] = source[1469];
        target[1668] = x34;
        target[1669] = y34;
        target[1670] = z34;
        float x35 = target[1671] = source[1470];
        float y35 = target[1672] = source[1471];
        float z35 = target[1673] = source[1472];
        target[1674] = x35;
        target[1675] = y35;
        target[1676] = z35;
        float x36 = target[1677] = source[1473];
        float y36 = target[1678] = source[1474];
        float z36 = target[1679] = source[1475];
        target[1680] = x36;
        target[1681] = y36;
        target[1682] = z36;
        float x37 = target[1683] = source[1476];
        float y37 = target[1684] = source[1477];
        float z37 = target[1685] = source[1478];
        target[1686] = x37;
        target[1687] = y37;
        target[1688] = z37;
        float x38 = target[1689] = source[1479];
        float y38 = target[1690] = source[1480];
        float z38 = target[1691] = source[1481];
        target[1692] = x38;
        target[1693] = y38;
        target[1694] = z38;
        float x39 = target[1695] = source[1482];
        float y39 = target[1696] = source[1483];
        float z39 = target[1697] = source[1484];
        target[1698] = x39;
        target[1699] = y39;
        target[1700] = z39;
        float x40 = target[1701] = source[1485];
        float y40 = target[1702] = source[1486];
        float z40 = target[1703] = source[1487];
        target[1704] = x40;
        target[1705] = y40;
        target[1706] = z40;
        float x41 = target[1707] = source[1488];
        float y41 = target[1708] = source[1489];
        float z41 = target[1709] = source[1490];
        target[1710] = x41;
        target[1711] = y41;
        target[1712] = z41;
        float x42 = target[1713] = source[1491];
        float y42 = target[1714] = source[1492];
        float z42 = target[1715] = source[1493];
        target[1716] = x42;
        target[1717] = y42;
        target[1718] = z42;
        float x43 = target[1719] = source[1494];
        float y43 = target[1720] = source[1495];
        float z43 = target[1721] = source[1496];
        target[1722] = x43;
        target[1723] = y43;
        target[1724] = z43;
        float x44 = target[1725] = source[870];
        float y44 = target[1726] = source[871];
        float z44 = target[1727] = source[872];
        target[1728] = x44;
        target[1729] = y44;
        target[1730] = z44;
        float x45 = target[1731] = source[1497];
        float y45 = target[1732] = source[1498];
        float z45 = target[1733] = source[1499];
        target[1734] = x45;
        target[1735] = y45;
        target[1736] = z45;
        float x46 = target[1737] = source[492];
        float y46 = target[1738] = source[493];
        float z46 = target[1739] = source[494];
        target[1740] = x46;
        target[1741] = y46;
        target[1742] = z46;
        float x47 = target[1743] = source[1500];
        float y47 = target[1744] = source[1501];
        float z47 = target[1745] = source[1502];
        target[1746] = x47;
        target[1747] = y47;
        target[1748] = z47;
        float x48 = target[1749] = source[1503];
        float y48 = target[1750] = source[1504];
        float z48 = target[1751] = source[1505];
        target[1752] = x48;
        target[1753] = y48;
        target[1754] = z48;
        float x49 = target[1755] = source[1506];
        float y49 = target[1756] = source[1507];
        float z49 = target[1757] = source[1508];
        target[1758] = x49;
        target[1759] = y49;
        target[1760] = z49;
        target[1761] = source[375];
        target[1762] = source[376];
        target[1763] = source[377];
        target[1764] = source[1509];
        target[1765] = source[1510];
        target[1766] = source[1511];
        float x50 = target[1767] = source[1512];
        float y50 = target[1768] = source[1513];
        float z50 = target[1769] = source[1514];
        target[1770] = x50;
        target[1771] = y50;
        target[1772] = z50;
        target[1773] = source[1515];
        target[1774] = source[1516];
        target[1775] = source[1517];
        target[1776] = source[120];
        target[1777] = source[121];
        target[1778] = source[122];
        float x51 = target[1779] = source[1530];
        float y51 = target[1780] = source[1531];
        float z51 = target[1781] = source[1532];
        target[1782] = x51;
        target[1783] = y51;
        target[1784] = z51;
        float x52 = source[858];
        target[1785] = x52;
        float y52 = source[859];
        target[1786] = y52;
        float z52 = source[860];
        target[1787] = z52;
        target[1788] = x52;
        target[1789] = y52;
        target[1790] = z52;
        float x53 = source[1545];
        target[1791] = x53;
        float y53 = source[1546];
        target[1792] = y53;
        float z53 = source[1547];
        target[1793] = z53;
        target[1794] = x53;
        target[1795] = y53;
        target[1796] = z53;
        float x54 = target[1797] = source[1527];
        float y54 = target[1798] = source[1528];
        float z54 = target[1799] = source[1529];
        target[1800] = x54;
        target[1801] = y54;
        target[1802] = z54;
        float x55 = source[1539];
        target[1803] = x55;
        float y55 = source[1540];
        target[1804] = y55;
        float z55 = source[1541];
        target[1805] = z55;
        target[1806] = x55;
        target[1807] = y55;
        target[1808] = z55;
        float x56 = source[552];
        target[1809] = x56;
        float y56 = source[553];
        target[1810] = y56;
        float z56 = source[554];
        target[1811] = z56;
        target[1812] = x56;
        target[1813] = y56;
        target[1814] = z56;
        float x57 = target[1815] = source[441];
        float y57 = target[1816] = source[442];
        float z57 = target[1817] = source[443];
        target[1818] = x57;
        target[1819] = y57;
        target[1820] = z57;
        float x58 = target[1821] = source[696];
        float y58 = target[1822] = source[697];
        float z58 = target[1823] = source[698];
        target[1824] = x56;
        target[1825] = y56;
        target[1826] = z56;
        target[1827] = source[1533];
        target[1828] = source[1534];
        target[1829] = source[1535];
        target[1830] = x52;
        target[1831] = y52;
        target[1832] = z52;
        float x59 = target[1833] = source[1521];
        float y59 = target[1834] = source[1522];
        float z59 = target[1835] = source[1523];
        target[1836] = x59;
        target[1837] = y59;
        target[1838] = z59;
        target[1839] = source[738];
        target[1840] = source[739];
        target[1841] = source[740];
        target[1842] = source[48];
        target[1843] = source[49];
        target[1844] = source[50];
        target[1845] = x53;
        target[1846] = y53;
        target[1847] = z53;
        target[1848] = x53;
        target[1849] = y53;
        target[1850] = z53;
        target[1851] = source[1518];
        target[1852] = source[1519];
        target[1853] = source[1520];
        target[1854] = source[132];
        target[1855] = source[133];
        target[1856] = source[134];
        target[1857] = x55;
        target[1858] = y55;
        target[1859] = z55;
        target[1860] = x55;
        target[1861] = y55;
        target[1862] = z55;
        target[1863] = source[1524];
        target[1864] = source[1525];
        target[1865] = source[1526];
        target[1866] = x58;
        target[1867] = y58;
        target[1868] = z58;
        target[1869] = source[1542];
        target[1870] = source[1543];
        target[1871] = source[1544];
        target[1872] = source[1551];
        target[1873] = source[1552];
        target[1874] = source[1553];
        float x60 = target[1875] = source[852];
        float y60 = target[1876] = source[853];
        float z60 = target[1877] = source[854];
        target[1878] = x60;
        target[1879] = y60;
        target[1880] = z60;
        float x61 = source[171];
        target[1881] = x61;
        float y61 = source[172];
        target[1882] = y61;
        float z61 = source[173];
        target[1883] = z61;
        target[1884] = x61;
        target[1885] = y61;
        target[1886] = z61;
        float x62 = target[1887] = source[84];
        float y62 = target[1888] = source[85];
        float z62 = target[1889] = source[86];
        target[1890] = x62;
        target[1891] = y62;
        target[1892] = z62;
        float x63 = source[1548];
        target[1893] = x63;
        float y63 = source[1549];
        target[1894] = y63;
        float z63 = source[1550];
        target[1895] = z63;
        target[1896] = x63;
        target[1897] = y63;
        target[1898] = z63;
        float x64 = target[1899] = source[1554];
        float y64 = target[1900] = source[1555];
        float z64 = target[1901] = source[1556];
        target[1902] = x64;
        target[1903] = y64;
        target[1904] = z64;
        float x65 = target[1905] = source[1557];
        float y65 = target[1906] = source[1558];
        float z65 = target[1907] = source[1559];
        target[1908] = x65;
        target[1909] = y65;
        target[1910] = z65;
        target[1911] = source[525];
        target[1912] = source[526];
        target[1913] = source[527];
        target[1914] = x61;
        target[1915] = y61;
        target[1916] = z61;
        target[1917] = x63;
        target[1918] = y63;
        target[1919] = z63;
        target[1920] = source[1560];
        target[1921] = source[1561];
        target[1922] = source[1562];
        float x66 = target[1923] = source[1563];
        float y66 = target[1924] = source[1564];
        float z66 = target[1925] = source[1565];
        target[1926] = x66;
        target[1927] = y66;
        target[1928] = z66;
        float x67 = target[1929] = source[1566];
        float y67 = target[1930] = source[1567];
        float z67 = target[1931] = source[1568];
        target[1932] = x67;
        target[1933] = y67;
        target[1934] = z67;
        float x68 = source[597];
        target[1935] = x68;
        float y68 = source[598];
        target[1936] = y68;
        float z68 = source[599];
        target[1937] = z68;
        target[1938] = x68;
        target[1939] = y68;
        target[1940] = z68;
        float x69 = source[1569];
        target[1941] = x69;
        float y69 = source[1570];
        target[1942] = y69;
        float z69 = source[1571];
        target[1943] = z69;
        target[1944] = x69;
        target[1945] = y69;
        target[1946] = z69;
        float x70 = source[585];
        target[1947] = x70;
        float y70 = source[586];
        target[1948] = y70;
        float z70 = source[587];
        target[1949] = z70;
        target[1950] = x70;
        target[1951] = y70;
        target[1952] = z70;
        float x71 = target[1953] = source[1572];
        float y71 = target[1954] = source[1573];
        float z71 = target[1955] = source[1574];
        target[1956] = x71;
        target[1957] = y71;
        target[1958] = z71;
        float x72 = target[1959] = source[795];
        float y72 = target[1960] = source[796];
        float z72 = target[1961] = source[797];
        target[1962] = x72;
        target[1963] = y72;
        target[1964] = z72;
        float x73 = target[1965] = source[1575];
        float y73 = target[1966] = source[1576];
        float z73 = target[1967] = source[1577];
        target[1968] = x73;
        target[1969] = y73;
        target[1970] = z73;
        target[1971] = source[1578];
        target[1972] = source[1579];
        target[1973] = source[1580];
        target[1974] = x70;
        target[1975] = y70;
        target[1976] = z70;
        float x74 = target[1977] = source[699];
        float y74 = target[1978] = source[700];
        float z74 = target[1979] = source[701];
        target[1980] = x74;
        target[1981] = y74;
        target[1982] = z74;
        float x75 = source[378];
        target[1983] = x75;
        float y75 = source[379];
        target[1984] = y75;
        float z75 = source[380];
        target[1985] = z75;
        target[1986] = x75;
        target[1987] = y75;
        target[1988] = z75;
        float x76 = source[396];
        target[1989] = x76;
        float y76 = source[397];
        target[1990] = y76;
        float z76 = source[398];
        target[1991] = z76;
        target[1992] = x76;
        target[1993] = y76;
        target[1994] = z76;
        float x77 = source[834];
        target[1995] = x77;
        float y77 = source[835];
        target[1996] = y77;
        float z77 = source[836];
        target[1997] = z77;
        target[1998] = x77;
        target[1999] = y77;
        target[2000] = z77;
        float x78 = target[2001] = source[1581];
        float y78 = target[2002] = source[1582];
        float z78 = target[2003] = source[1583];
        target[2004] = x78;
        target[2005] = y78;
        target[2006] = z78;
        float x79 = target[2007] = source[1584];
        float y79 = target[2008] = source[1585];
        float z79 = target[2009] = source[1586];
        target[2010] = x77;
        target[2011] = y77;
        target[2012] = z77;
        target[2013] = x68;
        target[2014] = y68;
        target[2015] = z68;
        target[2016] = x69;
        target[2017] = y69;
        target[2018] = z69;
        target[2019] = x76;
        target[2020] = y76;
        target[2021] = z76;
        target[2022] = x75;
        target[2023] = y75;
        target[2024] = z75;
        float x80 = target[2025] = source[1590];
        float y80 = target[2026] = source[1591];
        float z80 = target[2027] = source[1592];
        target[2028] = x80;
        target[2029] = y80;
        target[2030] = z80;
        float x81 = target[2031] = source[1593];
        float y81 = target[2032] = source[1594];
        float z81 = target[2033] = source[1595];
        target[2034] = x81;
        target[2035] = y81;
        target[2036] = z81;
        target[2037] = source[1596];
        target[2038] = source[1597];
        target[2039] = source[1598];
        target[2040] = x79;
        target[2041] = y79;
        target[2042] = z79;
        float x82 = target[2043] = source[1587];
        float y82 = target[2044] = source[1588];
        float z82 = target[2045] = source[1589];
        target[2046] = x82;
        target[2047] = y82;
        target[2048] = z82;
        target[2049] = source[1599];
        target[2050] = source[1600];
        target[2051] = source[1601];
        target[2052] = source[1602];
        target[2053] = source[1603];
        target[2054] = source[1604];
        float x83 = target[2055] = source[1617];
        float y83 = target[2056] = source[1618];
        float z83 = target[2057] = source[1619];
        target[2058] = x83;
        target[2059] = y83;
        target[2060] = z83;
        float x84 = target[2061] = source[1614];
        float y84 = target[2062] = source[1615];
        float z84 = target[2063] = source[1616];
        target[2064] = x84;
        target[2065] = y84;
        target[2066] = z84;
        float x85 = target[2067] = source[1611];
        float y85 = target[2068] = source[1612];
        float z85 = target[2069] = source[1613];
        target[2070] = x85;
        target[2071] = y85;
        target[2072] = z85;
        float x86 = target[2073] = source[1608];
        float y86 = target[2074] = source[1609];
        float z86 = target[2075] = source[1610];
        target[2076] = x86;
        target[2077] = y86;
        target[2078] = z86;
        target[2079] = source[1605];
        target[2080] = source[1606];
        target[2081] = source[1607];
        target[2082] = source[1620];
        target[2083] = source[1621];
        target[2084] = source[1622];
        float x87 = target[2085] = source[1623];
        float y87 = target[2086] = source[1624];
        float z87 = target[2087] = source[1625];
        target[2088] = x87;
        target[2089] = y87;
        target[2090] = z87;
        float x88 = target[2091] = source[1626];
        float y88 = target[2092] = source[1627];
        float z88 = target[2093] = source[1628];
        target[2094] = x88;
        target[2095] = y88;
        target[2096] = z88;
        float x89 = target[2097] = source[1629];
        float y89 = target[2098] = source[1630];
        float z89 = target[2099] = source[1631];
        target[2100] = x89;
        target[2101] = y89;
        target[2102] = z89;
        float x90 = target[2103] = source[753];
        float y90 = target[2104] = source[754];
        float z90 = target[2105] = source[755];
        target[2106] = x90;
        target[2107] = y90;
        target[2108] = z90;
        float x91 = target[2109] = source[564];
        float y91 = target[2110] = source[565];
        float z91 = target[2111] = source[566];
        target[2112] = x91;
        target[2113] = y91;
        target[2114] = z91;
        float x92 = target[2115] = source[1632];
        float y92 = target[2116] = source[1633];
        float z92 = target[2117] = source[1634];
        target[2118] = x92;
        target[2119] = y92;
        target[2120] = z92;
        float x93 = target[2121] = source[1635];
        float y93 = target[2122] = source[1636];
        float z93 = target[2123] = source[1637];
        target[2124] = x93;
        target[2125] = y93;
        target[2126] = z93;
        float x94 = target[2127] = source[135];
        float y94 = target[2128] = source[136];
        float z94 = target[2129] = source[137];
        target[2130] = x94;
        target[2131] = y94;
        target[2132] = z94;
        float x95 = target[2133] = source[1638];
        float y95 = target[2134] = source[1639];
        float z95 = target[2135] = source[1640];
        target[2136] = x95;
        target[2137] = y95;
        target[2138] = z95;
        float x96 = target[2139] = source[1641];
        float y96 = target[2140] = source[1642];
        float z96 = target[2141] = source[1643];
        target[2142] = x96;
        target[2143] = y96;
        target[2144] = z96;
        float x97 = target[2145] = source[1644];
        float y97 = target[2146] = source[1645];
        float z97 = target[2147] = source[1646];
        target[2148] = x97;
        target[2149] = y97;
        target[2150] = z97;
        float x98 = target[2151] = source[567];
        float y98 = target[2152] = source[568];
        float z98 = target[2153] = source[569];
        target[2154] = x98;
        target[2155] = y98;
        target[2156] = z98;
        target[2157] = source[1095];
        target[2158] = source[1096];
        target[2159] = source[1097];
        target[2160] = source[1098];
        target[2161] = source[1099];
        target[2162] = source[1100];
        float x99 = target[2163] = source[891];
        float y99 = target[2164] = source[892];
        float z99 = target[2165] = source[893];
        target[2166] = x99;
        target[2167] = y99;
        target[2168] = z99;
        float x100 = target[2169] = source[1647];
        float y100 = target[2170] = source[1648];
        float z100 = target[2171] = source[1649];
        target[2172] = x100;
        target[2173] = y100;
        target[2174] = z100;
        float x101 = target[2175] = source[504];
        float y101 = target[2176] = source[505];
        float z101 = target[2177] = source[506];
        target[2178] = x101;
        target[2179] = y101;
        target[2180] = z101;
        float x102 = target[2181] = source[657];
        float y102 = target[2182] = source[658];
        float z102 = target[2183] = source[659];
        target[2184] = x102;
        target[2185] = y102;
        target[2186] = z102;
        target[2187] = source[1650];
        target[2188] = source[1651];
        target[2189] = source[1652];
        // The triple from source[399..401] goes to slots 2190-2192 once and again to 2205-2207
        // after two other triples, instead of being doubled in place like most.
        float x103 = target[2190] = source[399];
        float y103 = target[2191] = source[400];
        float z103 = target[2192] = source[401];
        float x104 = target[2193] = source[435];
        float y104 = target[2194] = source[436];
        float z104 = target[2195] = source[437];
        target[2196] = x104;
        target[2197] = y104;
        target[2198] = z104;
        float x105 = target[2199] = source[666];
        float y105 = target[2200] = source[667];
        float z105 = target[2201] = source[668];
        target[2202] = x105;
        target[2203] = y105;
        target[2204] = z105;
        target[2205] = x103;
        target[2206] = y103;
        target[2207] = z103;
        float x106 = target[2208] = source[573];
        float y106 = target[2209] = source[574];
        float z106 = target[2210] = source[575];
        float x107 = target[2211] = source[1653];
        float y107 = target[2212] = source[1654];
        float z107 = target[2213] = source[1655];
        target[2214] = x107;
        target[2215] = y107;
        target[2216] = z107;
        float x108 = target[2217] = source[1659];
        float y108 = target[2218] = source[1660];
        float z108 = target[2219] = source[1661];
        target[2220] = x108;
        target[2221] = y108;
        target[2222] = z108;
        float x109 = target[2223] = source[1656];
        float y109 = target[2224] = source[1657];
        float z109 = target[2225] = source[1658];
        target[2226] = x109;
        target[2227] = y109;
        target[2228] = z109;
        // The final slots 2229-2231 repeat the triple from source[573..575] first written at
        // 2208-2210.
        target[2229] = x106;
        target[2230] = y106;
        target[2231] = z106;
    }

    /**
     * Same little-endian layout as readLittleEndianInt over eight bytes. Masking with 0xffL widens
     * each byte to long before shifting, because an int shift by 32 or more would wrap modulo 32.
     * Example: a 1 at pos and zeros after give 1; a 1 at pos + 7 with zeros elsewhere gives 1L <<
     * 56. pos + 7 must lie inside the array.
     */
    public static long readLittleEndianLong(byte[] buffer, int pos) {
        return buffer[pos] & 0xffL | (buffer[pos + 1] & 0xffL) << 8 | (buffer[pos + 2] & 0xffL) << 16 | (buffer[pos + 3] & 0xffL) << 24
                | (buffer[pos + 4] & 0xffL) << 32 | (buffer[pos + 5] & 0xffL) << 40 | (buffer[pos + 6] & 0xffL) << 48
                | (buffer[pos + 7] & 0xffL) << 56;
    }

    // Copies coordinate triples from source into consecutive slots of target, repeating shared ones.
    public static void copyMatrixBlockTail(float[] target, float[] source) {
        // Writes every slot from target[2790] through target[3641], so target needs at least 3642
        // entries and source at least 2118; with copyMatrixBlock it leaves target[2232] to
        // target[2789] unwritten. The triple from source[1857..1859] is kept in locals for its
        // second use at 2805-2807.
        float x1 = target[2790] = source[1857];
        float y1 = target[2791] = source[1858];
        float z1 = target[2792] = source[1859];
        float x2 = target[2793] = source[1860];
        float y2 = target[2794] = source[1861];
        float z2 = target[2795] = source[1862];
        target[2796] = x2;
        target[2797] = y2;
        target[2798] = z2;
        float x3 = target[2799] = source[1863];
        float y3 = target[2800] = source[1864];
        float z3 = target[2801] = source[1865];
        target[2802] = x3;
        target[2803] = y3;
        target[2804] = z3;
        target[2805] = x1;
        target[2806] = y1;
        target[2807] = z1;
        // source[174..176] is written once here and reused at 2859-2861, after the doubled triples
        // that follow.
        float x4 = target[2808] = source[174];
        float y4 = target[2809] = source[175];
        float z4 = target[2810] = source[176];
        float x5 = source[624];
        target[2811] = x5;
        float y5 = source[625];
        target[2812] = y5;
        float z5 = source[626];
        target[2813] = z5;
        target[2814] = x5;
        target[2815] = y5;
        target[2816] = z5;
        float x6 = target[2817] = source[1866];
        float y6 = target[2818] = source[1867];
        float z6 = target[2819] = source[1868];
        target[2820] = x6;
        target[2821] = y6;
        target[2822] = z6;
        float x7 = target[2823] = source[354];
        float y7 = target[2824] = source[355];
        float z7 = target[2825] = source[356];
        target[2826] = x7;
        target[2827] = y7;
        target[2828] = z7;
        float x8 = target[2829] = source[639];
        float y8 = target[2830] = source[640];
        float z8 = target[2831] = source[641];
        target[2832] = x8;
        target[2833] = y8;
        target[2834] = z8;
        float x9 = target[2835] = source[1869];
        float y9 = target[2836] = source[1870];
        float z9 = target[2837] = source[1871];
        target[2838] = x9;
        target[2839] = y9;
        target[2840] = z9;
        float x10 = source[279];
        target[2841] = x10;
        float y10 = source[280];
        target[2842] = y10;
        float z10 = source[281];
        target[2843] = z10;
        target[2844] = x10;
        target[2845] = y10;
        target[2846] = z10;
        float x11 = source[255];
        target[2847] = x11;
        float y11 = source[256];
        target[2848] = y11;
        float z11 = source[257];
        target[2849] = z11;
        target[2850] = x11;
        target[2851] = y11;
        target[2852] = z11;
        float x12 = source[372];
        target[2853] = x12;
        float y12 = source[373];
        target[2854] = y12;
        float z12 = source[374];
        target[2855] = z12;
        target[2856] = x12;
        target[2857] = y12;
        target[2858] = z12;
        target[2859] = x4;
        target[2860] = y4;
        target[2861] = z4;
        target[2862] = x12;
        target[2863] = y12;
        target[2864] = z12;
        float x13 = target[2865] = source[1872];
        float y13 = target[2866] = source[1873];
        float z13 = target[2867] = source[1874];
        target[2868] = x13;
        target[2869] = y13;
        target[2870] = z13;
        target[2871] = source[717];
        target[2872] = source[718];
        target[2873] = source[719];
        target[2874] = x5;
        target[2875] = y5;
        target[2876] = z5;
        target[2877] = x10;
        target[2878] = y10;
        target[2879] = z10;
        target[2880] = x11;
        target[2881] = y11;
        target[2882] = z11;
        float x14 = target[2883] = source[672];
        float y14 = target[2884] = source[673];
        float z14 = target[2885] = source[674];
        target[2886] = x14;
        target[2887] = y14;
        target[2888] = z14;
        target[2889] = source[1875];
        target[2890] = source[1876];
        target[2891] = source[1877];
        target[2892] = x10;
        target[2893] = y10;
        target[2894] = z10;
        float x15 = target[2895] = source[1878];
        float y15 = target[2896] = source[1879];
        float z15 = target[2897] = source[1880];
        target[2898] = x15;
        target[2899] = y15;
        target[2900] = z15;
        float x16 = target[2901] = source[1881];
        float y16 = target[2902] = source[1882];
        float z16 = target[2903] = source[1883];
        target[2904] = x16;
        target[2905] = y16;
        target[2906] = z16;
        float x17 = target[2907] = source[1884];
        float y17 = target[2908] = source[1885];
        float z17 = target[2909] = source[1886];
        target[2910] = x17;
        target[2911] = y17;
        target[2912] = z17;
        target[2913] = source[1887];
        target[2914] = source[1888];
        target[2915] = source[1889];
        target[2916] = source[18];
        target[2917] = source[19];
        target[2918] = source[20];
        float x18 = target[2919] = source[735];
        float y18 = target[2920] = source[736];
        float z18 = target[2921] = source[737];
        target[2922] = x18;
        target[2923] = y18;
        target[2924] = z18;
        float x19 = source[216];
        target[2925] = x19;
        float y19 = source[217];
        target[2926] = y19;
        float z19 = source[218];
        target[2927] = z19;
        target[2928] = x19;
        target[2929] = y19;
        target[2930] = z19;
        float x20 = source[72];
        target[2931] = x20;
        float y20 = source[73];
        target[2932] = y20;
        float z20 = source[74];
        target[2933] = z20;
        target[2934] = x20;
        target[2935] = y20;
        target[2936] = z20;
        float x21 = target[2937] = source[756];
        float y21 = target[2938] = source[757];
        float z21 = target[2939] = source[758];
        target[2940] = x21;
        target[2941] = y21;
        target[2942] = z21;
        float x22 = source[27];
        target[2943] = x22;
        float y22 = source[28];
        target[2944] = y22;
        float z22 = source[29];
        target[2945] = z22;
        target[2946] = x22;
        target[2947] = y22;
        target[2948] = z22;
        float x23 = source[141];
        target[2949] = x23;
        float y23 = source[142];
        target[2950] = y23;
        float z23 = source[143];
        target[2951] = z23;
        target[2952] = x23;
        target[2953] = y23;
        target[2954] = z23;
        target[2955] = source[165];
        target[2956] = source[166];
        target[2957] = source[167];
        target[2958] = x23;
        target[2959] = y23;
        target[2960] = z23;
        float x24 = target[2961] = source[81];
        float y24 = target[2962] = source[82];
        float z24 = target[2963] = source[83];
        target[2964] = x24;
        target[2965] = y24;
        target[2966] = z24;
        target[2967] = x19;
        target[2968] = y19;
        target[2969] = z19;
        target[2970] = x22;
        target[2971] = y22;
        target[2972] = z22;
        float x25 = target[2973] = source[1890];
        float y25 = target[2974] = source[1891];
        float z25 = target[2975] = source[1892];
        target[2976] = x25;
        target[2977] = y25;
        target[2978] = z25;
        float x26 = target[2979] = source[1893];
        float y26 = target[2980] = source[1894];
        float z26 = target[2981] = source[1895];
        target[2982] = x26;
        target[2983] = y26;
        target[2984] = z26;
        float x27 = target[2985] = source[1896];
        float y27 = target[2986] = source[1897];
        float z27 = target[2987] = source[1898];
        target[2988] = x27;
        target[2989] = y27;
        target[2990] = z27;
        float x28 = target[2991] = source[1899];
        float y28 = target[2992] = source[1900];
        float z28 = target[2993] = source[1901];
        target[2994] = x28;
        target[2995] = y28;
        target[2996] = z28;
        target[2997] = source[1902];
        target[2998] = source[1903];
        target[2999] = source[1904];
        target[3000] = x20;
        target[3001] = y20;
        target[3002] = z20;
        float x29 = source[618];
        target[3003] = x29;
        float y29 = source[619];
        target[3004] = y29;
        float z29 = source[620];
        target[3005] = z29;
        target[3006] = source[1905];
        target[3007] = source[1906];
        target[3008] = source[1907];
        float x30 = target[3009] = source[1908];
        float y30 = target[3010] = source[1909];
        float z30 = target[3011] = source[1910];
        target[3012] = x30;
        target[3013] = y30;
        target[3014] = z30;
        float x31 = target[3015] = source[1911];
        float y31 = target[3016] = source[1912];
        float z31 = target[3017] = source[1913];
        target[3018] = x31;
        target[3019] = y31;
        target[3020] = z31;
        target[3021] = x29;
        target[3022] = y29;
        target[3023] = z29;
        target[3024] = x29;
        target[3025] = y29;
        target[3026] = z29;
        float x32 = target[3027] = source[1914];
        float y32 = target[3028] = source[1915];
        float z32 = target[3029] = source[1916];
        target[3030] = x32;
        target[3031] = y32;
        target[3032] = z32;
        float x33 = target[3033] = source[1917];
        float y33 = target[3034] = source[1918];
        float z33 = target[3035] = source[1919];
        target[3036] = x33;
        target[3037] = y33;
        target[3038] = z33;
        float x34 = target[3039] = source[1920];
        float y34 = target[3040] = source[1921];
        float z34 = target[3041] = source[1922];
        target[3042] = x34;
        target[3043] = y34;
        target[3044] = z34;
        target[3045] = source[1923];
        target[3046] = source[1924];
        target[3047] = source[1925];
        float x35 = target[3048] = source[123];
        float y35 = target[3049] = source[124];
        float z35 = target[3050] = source[125];
        float x36 = source[1926];
        target[3051] = x36;
        float y36 = source[1927];
        target[3052] = y36;
        float z36 = source[1928];
        target[3053] = z36;
        target[3054] = x36;
        target[3055] = y36;
        target[3056] = z36;
        float x37 = target[3057] = source[798];
        float y37 = target[3058] = source[799];
        float z37 = target[3059] = source[800];
        target[3060] = x37;
        target[3061] = y37;
        target[3062] = z37;
        float x38 = target[3063] = source[1929];
        float y38 = target[3064] = source[1930];
        float z38 = target[3065] = source[1931];
        target[3066] = x38;
        target[3067] = y38;
        target[3068] = z38;
        target[3069] = x35;
        target[3070] = y35;
        target[3071] = z35;
        target[3072] = source[1950];
        target[3073] = source[1951];
        target[3074] = source[1952];
        target[3075] = x36;
        target[3076] = y36;
        target[3077] = z36;
        target[3078] = x36;
        target[3079] = y36;
        target[3080] = z36;
        float x39 = target[3081] = source[1932];
        float y39 = target[3082] = source[1933];
        float z39 = target[3083] = source[1934];
        target[3084] = x39;
        target[3085] = y39;
        target[3086] = z39;
        float x40 = target[3087] = source[1935];
        float y40 = target[3088] = source[1936];
        float z40 = target[3089] = source[1937];
        target[3090] = x40;
        target[3091] = y40;
        target[3092] = z40;
        float x41 = source[1938];
        target[3093] = x41;
        float y41 = source[1939];
        target[3094] = y41;
        float z41 = source[1940];
        target[3095] = z41;
        target[3096] = x41;
        target[3097] = y41;
        target[3098] = z41;
        target[3099] = source[1941];
        target[3100] = source[1942];
        target[3101] = source[1943];
        target[3102] = x41;
        target[3103] = y41;
        target[3104] = z41;
        float x42 = target[3105] = source[1944];
        float y42 = target[3106] = source[1945];
        float z42 = target[3107] = source[1946];
        target[3108] = x42;
        target[3109] = y42;
        target[3110] = z42;
        target[3111] = x36;
        target[3112] = y36;
        target[3113] = z36;
        target[3114] = x36;
        target[3115] = y36;
        target[3116] = z36;
        target[3117] = source[1947];
        target[3118] = source[1948];
        target[3119] = source[1949];
        target[3120] = source[243];
        target[3121] = source[244];
        target[3122] = source[245];
        float x43 = target[3123] = source[882];
        float y43 = target[3124] = source[883];
        float z43 = target[3125] = source[884];
        target[3126] = x43;
        target[3127] = y43;
        target[3128] = z43;
        float x44 = target[3129] = source[786];
        float y44 = target[3130] = source[787];
        float z44 = target[3131] = source[788];
        target[3132] = x44;
        target[3133] = y44;
        target[3134] = z44;
        float x45 = source[273];
        target[3135] = x45;
        float y45 = source[274];
        target[3136] = y45;
        float z45 = source[275];
        target[3137] = z45;
        target[3138] = x45;
        target[3139] = y45;
        target[3140] = z45;
        float x46 = target[3141] = source[408];
        float y46 = target[3142] = source[409];
        float z46 = target[3143] = source[410];
        target[3144] = x46;
        target[3145] = y46;
        target[3146] = z46;
        float x47 = target[3147] = source[159];
        float y47 = target[3148] = source[160];
        float z47 = target[3149] = source[161];
        target[3150] = x47;
        target[3151] = y47;
        target[3152] = z47;
        float x48 = source[258];
        target[3153] = x48;
        float y48 = source[259];
        target[3154] = y48;
        float z48 = source[260];
        target[3155] = z48;
        target[3156] = x48;
        target[3157] = y48;
        target[3158] = z48;
        float x49 = target[3159] = source[480];
        float y49 = target[3160] = source[481];
        float z49 = target[3161] = source[482];
        target[3162] = x49;
        target[3163] = y49;
        target[3164] = z49;
        target[3165] = source[1953];
        target[3166] = source[1954];
        target[3167] = source[1955];
        target[3168] = x45;
        target[3169] = y45;
        target[3170] = z45;
        target[3171] = x48;
        target[3172] = y48;
        target[3173] = z48;
        target[3174] = x48;
        target[3175] = y48;
        target[3176] = z48;
        float x50 = target[3177] = source[867];
        float y50 = target[3178] = source[868];
        float z50 = target[3179] = source[869];
        target[3180] = x50;
        target[3181] = y50;
        target[3182] = z50;
        float x51 = target[3183] = source[1956];
        float y51 = target[3184] = source[1957];
        float z51 = target[3185] = source[1958];
        target[3186] = x51;
        target[3187] = y51;
        target[3188] = z51;
        float x52 = target[3189] = source[1959];
        float y52 = target[3190] = source[1960];
        float z52 = target[3191] = source[1961];
        target[3192] = x52;
        target[3193] = y52;
        target[3194] = z52;
        target[3195] = source[1962];
        target[3196] = source[1963];
        target[3197] = source[1964];
        target[3198] = source[1965];
        target[3199] = source[1966];
        target[3200] = source[1967];
        float x53 = target[3201] = source[417];
        float y53 = target[3202] = source[418];
        float z53 = target[3203] = source[419];
        target[3204] = x53;
        target[3205] = y53;
        target[3206] = z53;
        float x54 = target[3207] = source[1968];
        float y54 = target[3208] = source[1969];
        float z54 = target[3209] = source[1970];
        target[3210] = x54;
        target[3211] = y54;
        target[3212] = z54;
        float x55 = source[462];
        target[3213] = x55;
        float y55 = source[463];
        target[3214] = y55;
        float z55 = source[464];
        target[3215] = z55;
        target[3216] = x55;
        target[3217] = y55;
        target[3218] = z55;
        float x56 = source[528];
        target[3219] = x56;
        float y56 = source[529];
        target[3220] = y56;
        float z56 = source[530];
        target[3221] = z56;
        target[3222] = x56;
        target[3223] = y56;
        target[3224] = z56;
        float x57 = source[93];
        target[3225] = x57;
        float y57 = source[94];
        target[3226] = y57;
        float z57 = source[95];
        target[3227] = z57;
        target[3228] = x57;
        target[3229] = y57;
        target[3230] = z57;
        float x58 = source[474];
        target[3231] = x58;
        float y58 = source[475];
        target[3232] = y58;
        float z58 = source[476];
        target[3233] = z58;
        target[3234] = x58;
        target[3235] = y58;
        target[3236] = z58;
        float x59 = target[3237] = source[1971];
        float y59 = target[3238] = source[1972];
        float z59 = target[3239] = source[1973];
        target[3240] = x59;
        target[3241] = y59;
        target[3242] = z59;
        float x60 = source[1974];
        target[3243] = x60;
        float y60 = source[1975];
        target[3244] = y60;
        float z60 = source[1976];
        target[3245] = z60;
        target[3246] = x60;
        target[3247] = y60;
        target[3248] = z60;
        float x61 = source[1977];
        target[3249] = x61;
        float y61 = source[1978];
        target[3250] = y61;
        float z61 = source[1979];
        target[3251] = z61;
        target[3252] = x61;
        target[3253] = y61;
        target[3254] = z61;
        float x62 = target[3255] = source[1980];
        float y62 = target[3256] = source[1981];
        float z62 = target[3257] = source[1982];
        target[3258] = x62;
        target[3259] = y62;
        target[3260] = z62;
        float x63 = source[177];
        target[3261] = x63;
        float y63 = source[178];
        target[3262] = y63;
        float z63 = source[179];
        target[3263] = z63;
        target[3264] = x63;
        target[3265] = y63;
        target[3266] = z63;
        target[3267] = source[708];
        target[3268] = source[709];
        target[3269] = source[710];
        target[3270] = x58;
        target[3271] = y58;
        target[3272] = z58;
        target[3273] = x60;
        target[3274] = y60;
        target[3275] = z60;
        target[3276] = x55;
        target[3277] = y55;
        target[3278] = z55;
        target[3279] = x63;
        target[3280] = y63;
        target[3281] = z63;
        target[3282] = x57;
        target[3283] = y57;
        target[3284] = z57;
        target[3285] = x61;
        target[3286] = y61;
        target[3287] = z61;
        target[3288] = x61;
        target[3289] = y61;
        target[3290] = z61;
        float x64 = target[3291] = source[1983];
        float y64 = target[3292] = source[1984];
        float z64 = target[3293] = source[1985];
        target[3294] = x64;
        target[3295] = y64;
        target[3296] = z64;
        target[3297] = source[1986];
        target[3298] = source[1987];
        target[3299] = source[1988];
        target[3300] = x56;
        target[3301] = y56;
        target[3302] = z56;
        float x65 = target[3303] = source[1989];
        float y65 = target[3304] = source[1990];
        float z65 = target[3305] = source[1991];
        target[3306] = x65;
        target[3307] = y65;
        target[3308] = z65;
        float x66 = target[3309] = source[1992];
        float y66 = target[3310] = source[1993];
        float z66 = target[3311] = source[1994];
        target[3312] = x66;
        target[3313] = y66;
        target[3314] = z66;
        float x67 = target[3315] = source[1995];
        float y67 = target[3316] = source[1996];
        float z67 = target[3317] = source[1997];
        target[3318] = x67;
        target[3319] = y67;
        target[3320] = z67;
        target[3321] = source[1998];
        target[3322] = source[1999];
        target[3323] = source[2000];
        float x68 = target[3324] = source[249];
        float y68 = target[3325] = source[250];
        float z68 = target[3326] = source[251];
        float x69 = source[705];
        target[3327] = x69;
        float y69 = source[706];
        target[3328] = y69;
        float z69 = source[707];
        target[3329] = z69;
        target[3330] = x69;
        target[3331] = y69;
        target[3332] = z69;
        float x70 = target[3333] = source[771];
        float y70 = target[3334] = source[772];
        float z70 = target[3335] = source[773];
        target[3336] = x70;
        target[3337] = y70;
        target[3338] = z70;
        float x71 = target[3339] = source[2001];
        float y71 = target[3340] = source[2002];
        float z71 = target[3341] = source[2003];
        target[3342] = x71;
        target[3343] = y71;
        target[3344] = z71;
        float x72 = target[3345] = source[2004];
        float y72 = target[3346] = source[2005];
        float z72 = target[3347] = source[2006];
        target[3348] = x72;
        target[3349] = y72;
        target[3350] = z72;
        target[3351] = x69;
        target[3352] = y69;
        target[3353] = z69;
        target[3354] = x69;
        target[3355] = y69;
        target[3356] = z69;
        float x73 = target[3357] = source[2007];
        float y73 = target[3358] = source[2008];
        float z73 = target[3359] = source[2009];
        target[3360] = x73;
        target[3361] = y73;
        target[3362] = z73;
        target[3363] = x68;
        target[3364] = y68;
        target[3365] = z68;
        target[3366] = source[648];
        target[3367] = source[649];
        target[3368] = source[650];
        float x74 = target[3369] = source[2010];
        float y74 = target[3370] = source[2011];
        float z74 = target[3371] = source[2012];
        target[3372] = x74;
        target[3373] = y74;
        target[3374] = z74;
        target[3375] = source[2013];
        target[3376] = source[2014];
        target[3377] = source[2015];
        float x75 = source[2016];
        target[3378] = x75;
        float y75 = source[2017];
        target[3379] = y75;
        float z75 = source[2018];
        target[3380] = z75;
        float x76 = target[3381] = source[2019];
        float y76 = target[3382] = source[2020];
        float z76 = target[3383] = source[2021];
        target[3384] = x76;
        target[3385] = y76;
        target[3386] = z76;
        float x77 = target[3387] = source[2022];
        float y77 = target[3388] = source[2023];
        float z77 = target[3389] = source[2024];
        target[3390] = x77;
        target[3391] = y77;
        target[3392] = z77;
        target[3393] = x75;
        target[3394] = y75;
        target[3395] = z75;
        target[3396] = x75;
        target[3397] = y75;
        target[3398] = z75;
        float x78 = target[3399] = source[2025];
        float y78 = target[3400] = source[2026];
        float z78 = target[3401] = source[2027];
        target[3402] = x78;
        target[3403] = y78;
        target[3404] = z78;
        float x79 = target[3405] = source[2028];
        float y79 = target[3406] = source[2029];
        float z79 = target[3407] = source[2030];
        target[3408] = x79;
        target[3409] = y79;
        target[3410] = z79;
        float x80 = target[3411] = source[2031];
        float y80 = target[3412] = source[2032];
        float z80 = target[3413] = source[2033];
        target[3414] = x80;
        target[3415] = y80;
        target[3416] = z80;
        float x81 = target[3417] = source[2034];
        float y81 = target[3418] = source[2035];
        float z81 = target[3419] = source[2036];
        target[3420] = x81;
        target[3421] = y81;
        target[3422] = z81;
        float x82 = target[3423] = source[2037];
        float y82 = target[3424] = source[2038];
        float z82 = target[3425] = source[2039];
        target[3426] = x82;
        target[3427] = y82;
        target[3428] = z82;
        float x83 = target[3429] = source[2040];
        float y83 = target[3430] = source[2041];
        float z83 = target[3431] = source[2042];
        target[3432] = x83;
        target[3433] = y83;
        target[3434] = z83;
        float x84 = target[3435] = source[2043];
        float y84 = target[3436] = source[2044];
        float z84 = target[3437] = source[2045];
        target[3438] = x84;
        target[3439] = y84;
        target[3440] = z84;
        float x85 = source[2046];
        target[3441] = x85;
        float y85 = source[2047];
        target[3442] = y85;
        float z85 = source[2048];
        target[3443] = z85;
        target[3444] = x85;
        target[3445] = y85;
        target[3446] = z85;
        float x86 = target[3447] = source[2049];
        float y86 = target[3448] = source[2050];
        float z86 = target[3449] = source[2051];
        target[3450] = x86;
        target[3451] = y86;
        target[3452] = z86;
        float x87 = target[3453] = source[2052];
        float y87 = target[3454] = source[2053];
        float z87 = target[3455] = source[2054];
        target[3456] = x87;
        target[3457] = y87;
        target[3458] = z87;
        float x88 = target[3459] = source[2055];
        float y88 = target[3460] = source[2056];
        float z88 = target[3461] = source[2057];
        target[3462] = x88;
        target[3463] = y88;
        target[3464] = z88;
        float x89 = target[3465] = source[2058];
        float y89 = target[3466] = source[2059];
        float z89 = target[3467] = source[2060];
        target[3468] = x89;
        target[3469] = y89;
        target[3470] = z89;
        target[3471] = x85;
        target[3472] = y85;
        target[3473] = z85;
        float x90 = target[3474] = source[51];
        float y90 = target[3475] = source[52];
        float z90 = target[3476] = source[53];
        float x91 = target[3477] = source[2061];
        float y91 = target[3478] = source[2062];
        float z91 = target[3479] = source[2063];
        target[3480] = x91;
        target[3481] = y91;
        target[3482] = z91;
        float x92 = target[3483] = source[2064];
        float y92 = target[3484] = source[2065];
        float z92 = target[3485] = source[2066];
        target[3486] = x92;
        target[3487] = y92;
        target[3488] = z92;
        float x93 = source[2067];
        target[3489] = x93;
        float y93 = source[2068];
        target[3490] = y93;
        float z93 = source[2069];
        target[3491] = z93;
        target[3492] = x93;
        target[3493] = y93;
        target[3494] = z93;
        float x94 = target[3495] = source[2070];
        float y94 = target[3496] = source[2071];
        float z94 = target[3497] = source[2072];
        target[3498] = x94;
        target[3499] = y94;
        target[3500] = z94;
        float x95 = target[3501] = source[2073];
        float y95 = target[3502] = source[2074];
        float z95 = target[3503] = source[2075];
        target[3504] = x95;
        target[3505] = y95;
        target[3506] = z95;
        target[3507] = x93;
        target[3508] = y93;
        target[3509] = z93;
        target[3510] = x93;
        target[3511] = y93;
        target[3512] = z93;
        float x96 = target[3513] = source[2076];
        float y96 = target[3514] = source[2077];
        float z96 = target[3515] = source[2078];
        target[3516] = x96;
        target[3517] = y96;
        target[3518] = z96;
        float x97 = target[3519] = source[2079];
        float y97 = target[3520] = source[2080];
        float z97 = target[3521] = source[2081];
        target[3522] = x97;
        target[3523] = y97;
        target[3524] = z97;
        float x98 = target[3525] = source[2082];
        float y98 = target[3526] = source[2083];
        float z98 = target[3527] = source[2084];
        target[3528] = x98;
        target[3529] = y98;
        target[3530] = z98;
        target[3531] = x90;
        target[3532] = y90;
        target[3533] = z90;
        // source[3..5] is copied straight into 3534-3536 with no local, because it is used only
        // once.
        target[3534] = source[3];
        target[3535] = source[4];
        target[3536] = source[5];
        float x99 = target[3537] = source[600];
        float y99 = target[3538] = source[601];
        float z99 = target[3539] = source[602];
        target[3540] = x99;
        target[3541] = y99;
        target[3542] = z99;
        float x100 = target[3543] = source[345];
        float y100 = target[3544] = source[346];
        float z100 = target[3545] = source[347];
        target[3546] = x100;
        target[3547] = y100;
        target[3548] = z100;
        float x101 = source[2088];
        target[3549] = x101;
        float y101 = source[2089];
        target[3550] = y101;
        float z101 = source[2090];
        target[3551] = z101;
        target[3552] = x101;
        target[3553] = y101;
        target[3554] = z101;
        float x102 = target[3555] = source[2091];
        float y102 = target[3556] = source[2092];
        float z102 = target[3557] = source[2093];
        target[3558] = x102;
        target[3559] = y102;
        target[3560] = z102;
        float x103 = source[729];
        target[3561] = x103;
        float y103 = source[730];
        target[3562] = y103;
        float z103 = source[731];
        target[3563] = z103;
        target[3564] = x103;
        target[3565] = y103;
        target[3566] = z103;
        float x104 = target[3567] = source[411];
        float y104 = target[3568] = source[412];
        float z104 = target[3569] = source[413];
        target[3570] = x104;
        target[3571] = y104;
        target[3572] = z104;
        float x105 = source[192];
        target[3573] = x105;
        float y105 = source[193];
        target[3574] = y105;
        float z105 = source[194];
        target[3575] = z105;
        target[3576] = x105;
        target[3577] = y105;
        target[3578] = z105;
        target[3579] = source[90];
        target[3580] = source[91];
        target[3581] = source[92];
        target[3582] = x101;
        target[3583] = y101;
        target[3584] = z101;
        float x106 = target[3585] = source[2085];
        float y106 = target[3586] = source[2086];
        float z106 = target[3587] = source[2087];
        target[3588] = x106;
        target[3589] = y106;
        target[3590] = z106;
        float x107 = target[3591] = source[2094];
        float y107 = target[3592] = source[2095];
        float z107 = target[3593] = source[2096];
        target[3594] = x107;
        target[3595] = y107;
        target[3596] = z107;
        target[3597] = x103;
        target[3598] = y103;
        target[3599] = z103;
        target[3600] = source[2103];
        target[3601] = source[2104];
        target[3602] = source[2105];
        float x108 = target[3603] = source[2097];
        float y108 = target[3604] = source[2098];
        float z108 = target[3605] = source[2099];
        target[3606] = x108;
        target[3607] = y108;
        target[3608] = z108;
        float x109 = target[3609] = source[2100];
        float y109 = target[3610] = source[2101];
        float z109 = target[3611] = source[2102];
        target[3612] = x109;
        target[3613] = y109;
        target[3614] = z109;
        target[3615] = x105;
        target[3616] = y105;
        target[3617] = z105;
        target[3618] = source[2106];
        target[3619] = source[2107];
        target[3620] = source[2108];
        float x110 = target[3621] = source[2109];
        float y110 = target[3622] = source[2110];
        float z110 = target[3623] = source[2111];
        target[3624] = x110;
        target[3625] = y110;
        target[3626] = z110;
        float x111 = target[3627] = source[723];
        float y111 = target[3628] = source[724];
        float z111 = target[3629] = source[725];
        target[3630] = x111;
        target[3631] = y111;
        target[3632] = z111;
        float x112 = target[3633] = source[2112];
        float y112 = target[3634] = source[2113];
        float z112 = target[3635] = source[2114];
        target[3636] = x112;
        target[3637] = y112;
        target[3638] = z112;
        // The method ends with a single copy of source[2115..2117] into 3639-3641.
        target[3639] = source[2115];
        target[3640] = source[2116];
        target[3641] = source[2117];
    }

    /**
     * Returns the fields after the first ;-separated field of one row of the satellite data file,
     * or null on any failure. Only JUPITER and SATURN are handled; any other name leaves datatab
     * null and ends in the catch. Closing the reader closes the stream as well.
     */
    public static String[] readSatelliteRow(String planetName, Calendar now, InputStream inputStream) {
        // three rows per month: days 1-9, 10-19 and 20 onwards
        int index = now.get(Calendar.MONTH) * 3;
        // Example: Calendar months start at 0, so month 2 on day 15 gives 2 * 3 + 1 = 7, and month
        // 11 on day 25 gives 33 + 2 = 35, so the file needs at least 36 lines. The day comes from
        // the calendar's own time zone.
        if (now.get(Calendar.DAY_OF_MONTH) >= 10) {
            if (now.get(Calendar.DAY_OF_MONTH) < 20 && now.get(Calendar.DAY_OF_MONTH) >= 10) {
                index++;
            } else {
                index += 2;
            }
        }
        String[] data = null;
        String[] lines;
        if (inputStream != null) {
            // The whole text must fit in 75,776 chars: each read fills the array from its start
            // and lines is re-split from the entire array, so only the last split survives, and
            // unused slots keep the char 0 and end up in the final line.
            char[] file = new char[75776];
            lines = null;
            // Decoded as UTF-8; a read error is only logged and leaves lines as it was, null
            // before the first split.
            try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                lines = null;
                while (reader.read(file) != -1) {
                    lines = new String(file).split("\\n");
                }
                reader.close();
                inputStream.close();
            }
            catch (Exception e) {
                Log.d("SatelliteData", "Error occured , error is:" + e.toString());
            }
        } else {
            lines = null;
        }
        try {
            // A null lines, an index past the last line or an unhandled planet name all throw here
            // and are caught below, so the method returns null.
            String line = lines[index];
            String[] datatab;
            if (planetName.equals("JUPITER")) {
                datatab = line.split(";");
            } else {
                datatab = null;
            }
            if (planetName.equals("SATURN")) {
                datatab = line.split(";");
            }
            // The first field is dropped: a line "x;1.2;3.4" gives {"1.2", "3.4"}, and a line with
            // no ';' gives an empty array.
            data = new String[datatab.length - 1];
            int position = 0;
            for (int i = 1; i < datatab.length; i++) {
                data[position] = new String();
                data[position] = datatab[i];
                position++;
            }
        }
        catch (Exception e) {
            Log.d("SatelliteData", "Error occured in extractSatelliteData, error is:" + e.toString());
        }
        return data;
    }

    /**
     * Maps value linearly from [inMin, inMax] onto [outMin, outMax] without clamping. Example: 5
     * in [0, 10] to [100, 200] gives 150, and 20 gives 300. inMin equal to inMax divides by zero
     * in double arithmetic and gives an infinite or NaN result.
     */
    public static float lerp(double value, double inMin, double inMax, double outMin, double outMax) {
        return (float) ((outMax - outMin) / (inMax - inMin) * (value - inMin) + outMin);
    }

    /**
     * The Set found under face in source.j goes to target.c and the String under face in source.k
     * to target.m. Only non-null lookups change target, so a face without entries leaves target
     * with what it received for an earlier face. The lookups depend on how FaceIndices implements
     * equality.
     */
    public static void copyGroupAttributes(ObjModel source, FaceIndices face, ObjModel target) {
        Set groups = (Set) source.j.get(face);
        if (groups != null) {
            target.c(groups);
        }
        String materialName = (String) source.k.get(face);
        if (materialName != null) {
            target.m = materialName;
        }
    }

    /**
     * Reads OBJ text line by line into a new ObjModel: v, vt and vn records go through
     * parseVector, mtllib, usemtl and g set the library list, the current material and the current
     * groups, and f records are parsed by hand into zero-based FaceIndices. Keywords are
     * lowercased, so V or F work too; records with other keywords, # comments among them, are
     * skipped. The stream is read to its end but not closed here.
     */
    public static ObjModel parseObjFile(InputStream fileStream) throws IOException {
        ObjModel resulting = new ObjModel();
        // US_ASCII decoding: bytes outside ASCII become replacement characters rather than
        // failing.
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream, StandardCharsets.US_ASCII));
        ObjFaceParser faceParser = new ObjFaceParser();
        // The face scratch arrays start with room for six vertices and are reused for every f
        // record, growing when a face has more.
        faceParser.a = new int[6];
        faceParser.b = new int[6];
        faceParser.c = new int[6];
        faceParser.d = false;
        faceParser.e = false;
        faceParser.f = 0;
        faceParser.g = 0;
        // Counts of v, vt and vn records read so far; they only serve to resolve negative face
        // indices.
        int vCount = 0;
        int vtCount = 0;
        int vnCount = 0;
        while (true) {
            String currentLine = reader.readLine();
            if (currentLine == null) {
                return resulting;
            }
            boolean isPrematureEOF;
            // A trailing backslash joins the next line with a space. If the file ends while a line
            // is still continued, parsing stops, the partial record is dropped and what was read
            // so far is returned.
            while (true) {
                if (!currentLine.endsWith("\\")) {
                    isPrematureEOF = false;
                    break;
                }
                currentLine = currentLine.substring(0, currentLine.length() - 1);
                String nextLine = reader.readLine();
                if (nextLine == null) {
                    isPrematureEOF = true;
                    break;
                }
                currentLine = currentLine + " " + nextLine;
            }
            if (isPrematureEOF) {
                return resulting;
            }
            // Blank lines yield no token and are skipped.
            StringTokenizer tokenizer = new StringTokenizer(currentLine);
            if (!tokenizer.hasMoreTokens()) {
                continue;
            }
            String recordName = tokenizer.nextToken().toLowerCase();
            if (recordName.equals("v")) {
                resulting.b(parseVector(tokenizer));
                vCount++;
                continue;
            }
            if (recordName.equals("vt")) {
                VertexAttribute texCoord = parseVector(tokenizer);
                resulting.b.add(texCoord);
                vtCount++;
                continue;
            }
            if (recordName.equals("vn")) {
                VertexAttribute normal = parseVector(tokenizer);
                resulting.c.add(normal);
                vnCount++;
                continue;
            }
            if (recordName.equals("mtllib")) {
                // substring(6) skips the six letters of the keyword, which assumes it starts the
                // line; a second mtllib replaces, rather than extends, the single-entry list.
                Set libraries = Collections.singleton(currentLine.substring(6).trim());
                resulting.i = Collections.unmodifiableList(new ArrayList<>(libraries));
                continue;
            }
            if (recordName.equals("usemtl")) {
                String currentMtlName = currentLine.substring(6).trim();
                if (currentMtlName == null) {
                    continue;
                }
                resulting.m = currentMtlName;
                continue;
            }
            if (recordName.equals("g")) {
                // substring(1) likewise assumes g is the first character; the remaining
                // whitespace-separated names become the current groups.
                String groupNames = currentLine.substring(1).trim();
                StringTokenizer groupTokenizer = new StringTokenizer(groupNames);
                ArrayList<String> names = new ArrayList<>();
                while (groupTokenizer.hasMoreTokens()) {
                    names.add(groupTokenizer.nextToken());
                }
                resulting.c(Arrays.asList(names.toArray(new String[names.size()])));
                continue;
            }
            if (recordName.equals("f")) {
                // Flags and counters start fresh for each face, while the scratch arrays keep
                // their size from earlier faces.
                faceParser.d = false;
                faceParser.e = false;
                faceParser.f = 0;
                faceParser.g = 0;
                faceParser.h = currentLine.toCharArray();
                faceParser.c();
                if (!faceParser.a()) {
                    char first = faceParser.h[faceParser.g];
                    if (first != 'f' && first != 'F') {
                        throw new IOException("Expected 'f' or 'F', but found '" + faceParser.h[faceParser.g] + " in \"" + currentLine + "\"");
                    }
                    faceParser.g = faceParser.g + 1;
                    int vertex = 0;
                    while (true) {
                        faceParser.c();
                        if (faceParser.a()) {
                            break;
                        }
                        int vertexIndex = faceParser.b();
                        // Zero is rejected because OBJ indices start at 1; positive values count
                        // from the start and negative ones back from the end, resolved later by
                        // adjustIndices.
                        if (vertexIndex == 0) {
                            throw new IOException(TextFormat.join("Could not read vertex index in \"", currentLine, "\""));
                        }
                        int[] vertexIndices = faceParser.a;
                        // Arrays grow one slot at a time past six: a seven-vertex face grows them
                        // to 7, an eighth vertex to 8, and the larger size stays for later faces.
                        if (vertex >= vertexIndices.length) {
                            int newSize = vertex + 1;
                            faceParser.a = Arrays.copyOf(vertexIndices, newSize);
                            faceParser.b = Arrays.copyOf(faceParser.b, newSize);
                            faceParser.c = Arrays.copyOf(faceParser.c, newSize);
                        }
                        if (vertexIndex != 0) {
                            faceParser.a[vertex] = vertexIndex;
                        }
                        int nextVertex = faceParser.f = vertex + 1;
                        faceParser.c();
                        if (faceParser.a()) {
                            break;
                        }
                        // Each corner is v, v/t, v//n or v/t/n. A texture value of 0 is not stored
                        // and does not set d; a second slash must be followed by a non-zero normal
                        // index or the line is rejected.
                        if (faceParser.h[faceParser.g] == '/') {
                            faceParser.g = faceParser.g + 1;
                            faceParser.c();
                            if (faceParser.a()) {
                                throw new IOException(TextFormat.join("Unexpected end of input after '/' in  \"", currentLine, "\""));
                            }
                            int texIndex = faceParser.b();
                            if (texIndex != 0) {
                                faceParser.b[vertex] = texIndex;
                                faceParser.d = true;
                            }
                            faceParser.c();
                            if (faceParser.a()) {
                                break;
                            }
                            if (faceParser.h[faceParser.g] == '/') {
                                faceParser.g = faceParser.g + 1;
                                faceParser.c();
                                if (faceParser.a()) {
                                    throw new IOException(TextFormat.join("Unexpected end of input after '/' in  \"", currentLine, "\""));
                                }
                                int normalIndex = faceParser.b();
                                if (normalIndex == 0) {
                                    throw new IOException(TextFormat.join("Could not read normal index from \"", currentLine, "\""));
                                }
                                faceParser.e = true;
                                if (normalIndex != 0) {
                                    faceParser.c[vertex] = normalIndex;
                                }
                            }
                        }
                        vertex = nextVertex;
                    }
                }
                // f counts the corners read, so the copies drop unused scratch slots left by
                // larger earlier faces.
                int[] vertexIndices = Arrays.copyOf(faceParser.a, faceParser.f);
                int[] normalIndices = null;
                int[] texIndices;
                // d and e record whether any corner of this face carried a texture or normal
                // index; without one the face gets null for that array.
                if (faceParser.d) {
                    texIndices = Arrays.copyOf(faceParser.b, faceParser.f);
                } else {
                    texIndices = null;
                }
                if (faceParser.e) {
                    normalIndices = Arrays.copyOf(faceParser.c, faceParser.f);
                }
                // The counts cover only elements defined above this face, which is what negative
                // OBJ indices refer to. Example: after four v records, f -3 -2 -1 becomes {1, 2,
                // 3} and f 1 2 3 becomes {0, 1, 2}.
                adjustIndices(vertexIndices, vCount);
                adjustIndices(texIndices, vtCount);
                adjustIndices(normalIndices, vnCount);
                resulting.a(new FaceIndices(vertexIndices, texIndices, normalIndices));
            }
        }
    }

    /**
     * Copies the three source lists into target in order, so every index held by source faces
     * stays valid in target. Texture and normal entries are null-checked with a message; entries
     * of source.a go to target.b without a check here.
     */
    public static void copyVerticesAndAttrs(ObjModel source, ObjModel target) {
        for (int i = 0; i < source.a.size(); ++i) {
            target.b((VertexAttribute) source.a.get(i));
        }
        for (int i = 0; i < source.b.size(); ++i) {
            VertexAttribute texCoord = (VertexAttribute) source.b.get(i);
            Objects.requireNonNull(texCoord, "The texCoord is null");
            target.b.add(texCoord);
        }
        for (int i = 0; i < source.c.size(); ++i) {
            VertexAttribute normal = (VertexAttribute) source.c.get(i);
            Objects.requireNonNull(normal, "The normal is null");
            target.c.add(normal);
        }
    }

    /**
     * Reads one to four floats from the rest of the record and returns a VertexAttribute of that
     * many components; tokens after the fourth are left unread. Example: "1 2 3" gives {1, 2, 3}
     * and "0.5 0.25" gives {0.5, 0.25}. A bad number becomes IOException with the
     * NumberFormatException as cause, and a record with no values makes nextToken throw
     * NoSuchElementException.
     */
    public static VertexAttribute parseVector(StringTokenizer tokenizer) throws IOException {
        String xToken = tokenizer.nextToken();
        float x;
        try {
            x = Float.parseFloat(xToken);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
        if (tokenizer.hasMoreTokens()) {
            String yToken = tokenizer.nextToken();
            float y;
            try {
                y = Float.parseFloat(yToken);
            } catch (NumberFormatException e) {
                throw new IOException(e);
            }
            if (tokenizer.hasMoreTokens()) {
                String zToken = tokenizer.nextToken();
                float z;
                try {
                    z = Float.parseFloat(zToken);
                } catch (NumberFormatException e) {
                    throw new IOException(e);
                }
                if (tokenizer.hasMoreTokens()) {
                    String wToken = tokenizer.nextToken();
                    float w;
                    try {
                        w = Float.parseFloat(wToken);
                    } catch (NumberFormatException e) {
                        throw new IOException(e);
                    }
                    return new VertexAttribute(new float[]{x, y, z, w});
                }
                return new VertexAttribute(new float[]{x, y, z});
            }
            return new VertexAttribute(new float[]{x, y});
        }
        return new VertexAttribute(new float[]{x});
    }

    /**
     * Null equals only null; otherwise a2's equals decides, so the answer follows a2's notion of
     * equality when the two classes disagree.
     */
    public static boolean equalsNullable(Object a2, Object b2) {
        if (a2 == null) {
            return b2 == null;
        }
        return a2.equals(b2);
    }

    /**
     * Returns the whole asset with each line ended by '\n', so CRLF files come back with plain
     * '\n' and a final newline is added even if the file had none; an empty asset gives "". The
     * reader uses the platform default charset, UTF-8 on Android. An IOException is rethrown
     * unchecked with the path in the message.
     */
    public static String readAssetText(Context context, String path) {
        StringBuilder body = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(path);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        }
        catch (IOException e) {
            throw new RuntimeException("Could not open asset resource with path: " + path, e);
        }
        return body.toString();
    }

    /**
     * Compiles a vertex and a fragment source and links them, returning the program handle or 0.
     * compileShader passes each numeric code to glCreateShader as the shader type. A link failure,
     * read back through glGetProgramiv, deletes the program and returns 0.
     */
    public static int createShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShaderId = AppUtils.compileShader(vertexShaderCode, 35633);
        int fragmentShaderId = AppUtils.compileShader(fragmentShaderCode, 35632);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShaderId);
            GLES20.glAttachShader(program, fragmentShaderId);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Column-major 3x3 rotation by angle radians that keeps the first component fixed and turns
     * the second towards the third. Example with multiplyMat3Vec3 and angle pi/2: (0, 1, 0)
     * becomes about (0, 0, 1).
     */
    public static float[] rotationZMatrix(float angle) {
        float[] matrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float)Math.cos(angle), (float)Math.sin(angle), 0.0f, (float)(-Math.sin(angle)), (float)Math.cos(angle)};
        return matrix;
    }

    /**
     * Column-major 3x3 rotation by angle radians that keeps the second component fixed. Example
     * with angle pi/2: (1, 0, 0) becomes about (0, 0, -1) and (0, 0, 1) becomes about (1, 0, 0).
     */
    public static float[] rotationYMatrix(float angle) {
        float[] matrix = new float[]{(float)Math.cos(angle), 0.0f, (float)(-Math.sin(angle)), 0.0f, 1.0f, 0.0f, (float)Math.sin(angle), 0.0f, (float)Math.cos(angle)};
        return matrix;
    }

    /**
     * Rounds to the nearest minute; exactly 30 seconds rounds down. For example, 10:14:45 gives
     * {10, 15} and 10:59:45 gives {11, 0}.
     */
    public static int[] roundedHourMinute(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute;
        if (calendar.get(Calendar.SECOND) > 30 && calendar.get(Calendar.MINUTE) != 59) {
            minute = calendar.get(Calendar.MINUTE) + 1;
        } else if (calendar.get(Calendar.SECOND) > 30 && calendar.get(Calendar.MINUTE) == 59) {
            // The hour is not wrapped, so 23:59:45 gives {24, 0}.
            hour++;
            minute = 0;
        } else {
            minute = calendar.get(Calendar.MINUTE);
        }
        return new int[]{hour, minute};
    }

    /**
     * Cuts the trace after the last frame of className, so everything from the throw site up to
     * the outermost frame of that class disappears. Example: frames [AppUtils.checkNotNull,
     * Foo.bar, AppUtils.parse, Main.run] with className AppUtils keep only [Main.run]. With no
     * matching frame index stays -1, becomes 0, and the whole trace is kept.
     */
    public static void trimStackTrace(String className, RuntimeException exception) {
        StackTraceElement[] elements = exception.getStackTrace();
        int length = elements.length;
        int index = -1;
        for (int i = 0; i < length; ++i) {
            if (!className.equals(elements[i].getClassName())) continue;
            index = i;
        }
        ++index;
        exception.setStackTrace(Arrays.copyOfRange(elements, index, length));
    }

    /**
     * Throws a NullPointerException without a message whose trace starts after the outermost
     * AppUtils frame.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            AppUtils.trimStackTrace(AppUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Stores the text around the cursor and the selection in the editor's extras under keys named
     * after EditorInfoCompat, creating the extras bundle when missing. The text is copied into a
     * SpannableStringBuilder so later changes to the caller's text do not show up; null text is
     * stored as null. selectionHead and selectionEnd are offsets into that same text.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence text, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // The copy is taken here so the stored value stays fixed even if the caller keeps editing
        // its own CharSequence.
        SpannableStringBuilder builder = text != null ? new SpannableStringBuilder(text) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    /**
     * Same trimmed trace as checkNotNull, with the caller's message attached.
     */
    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(message);
            AppUtils.trimStackTrace(AppUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Builds and shows the no-location dialog for mActivity and keeps it in alertDialog. With
     * missingPermission true it offers only Cancel, wired to ConfirmDialogListener(0); otherwise
     * it adds a Set location button handled by ChooseLocationListener and a Cancel using
     * ConfirmDialogListener(1). Must run on the UI thread, as showing any dialog does.
     */
    public static final void showLocationDialog(Activity mActivity, boolean missingPermission) {
        // A null activity is reported against this method's caller, because checkParameterNotNull
        // skips every AppUtils frame.
        AppUtils.checkParameterNotNull(mActivity, "mActivity");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (missingPermission) {
            builder.setMessage(R.string.forcedLocationInfoTxtPermissions);
            builder.setNegativeButton("Cancel", new ConfirmDialogListener(0));
        } else {
            builder.setMessage(R.string.forcedLocationInfoTxtNoPermissions);
            builder.setPositiveButton("Set location", new ChooseLocationListener(mActivity));
            builder.setNegativeButton("Cancel", new ConfirmDialogListener(1));
        }
        builder.setTitle("No location detected");
        builder.setIcon(R.mipmap.ic_launcher);
        // The previous dialog reference is overwritten; a dialog still showing from an earlier
        // call is not dismissed here.
        alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * The message is name followed by " must not be null"; a null name makes concat throw
     * NullPointerException before that message exists.
     */
    public static void checkNotNullMessage(Object value, String name) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(name.concat(" must not be null"));
            AppUtils.trimStackTrace(AppUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Converts a radius and two angles in radians into a point offset from origin: phi is the
     * elevation from the x-z plane and theta turns within that plane from +x towards -z. Example:
     * radius 2 with phi 0 and theta 0 gives origin + (2, 0, 0); theta pi/2 gives about origin +
     * (0, 0, -2); phi pi/2 gives about origin + (0, 2, 0).
     */
    public static float[] sphericalToCartesian(float radius, float phi, float theta, float[] origin) {
        float[] coords = new float[3];
        double distance = radius;
        double thetaRad = theta;
        double projected = Math.cos(thetaRad) * distance;
        double phiRad = phi;
        coords[0] = (float) (Math.cos(phiRad) * projected) + origin[0];
        coords[1] = (float) (Math.sin(phiRad) * distance) + origin[1];
        double depth = Math.sin(thetaRad) * distance;
        coords[2] = -(float) (Math.cos(phiRad) * depth) + origin[2];
        return coords;
    }

    /**
     * Names the first frame outside AppUtils in the message. The first loop skips the VM and
     * Thread frames above the first AppUtils frame, the second skips every consecutive AppUtils
     * frame. Example: [getStackTrace, AppUtils.checkParameterNotNull, AppUtils.showLocationDialog,
     * Caller.onCreate] reports Caller.onCreate with the parameter name.
     */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String owner = AppUtils.class.getName();
            int index = 0;
            while (!elements[index].getClassName().equals(owner)) {
                ++index;
            }
            while (elements[index].getClassName().equals(owner)) {
                ++index;
            }
            StackTraceElement caller = elements[index];
            String message = "Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + name;
            NullPointerException exception = new NullPointerException(message);
            AppUtils.trimStackTrace(AppUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * On API 29 and later the public ViewGroup.suppressLayout is called directly. Below that the
     * call is tried while apiAvailable is true; a NoSuchMethodError clears the flag, and from then
     * on the request is ignored on that device.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        } else if (apiAvailable) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                apiAvailable = false;
            }
        }
    }

    /**
     * Returns the compiled shader handle, or 0 when the shader cannot be created or its compile
     * status, read through glGetShaderiv, is false; a failed shader is deleted first. No info log
     * is read, so the reason for a failure is not reported.
     */
    public static int compileShader(String shaderCode, int type) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Produces a model of triangles where one index per corner selects position, texture and
     * normal alike. Polygons are fan-split around their first vertex, two reindexObjFaces passes
     * (face b arrays, then c arrays) duplicate positions until each pairs with one index of both,
     * and the attribute lists are reordered to line up with positions. Faces with fewer than three
     * corners produce no triangles and are dropped; triangles pass on as the same object.
     */
    public static ObjModel triangulateObj(ObjModel source) {
        ObjModel resulting = new ObjModel();
        ObjModel resultingA = new ObjModel();
        List materialLibs = source.i;
        resultingA.i = Collections.unmodifiableList(new ArrayList<>(materialLibs));
        AppUtils.copyVerticesAndAttrs(source, resultingA);
        for (int originalFaceIndex = 0; originalFaceIndex < source.d.size(); ++originalFaceIndex) {
            FaceIndices originalFace = (FaceIndices) source.d.get(originalFaceIndex);
            AppUtils.copyGroupAttributes(source, originalFace, resultingA);
            if (originalFace.a.length != 3) {
                int[] vertices = originalFace.a;
                // fan triangulation around the first vertex
                for (int firstVertex = 0; firstVertex < vertices.length - 2; ++firstVertex) {
                    // Example: a quad {0,1,2,3} becomes {0,1,2} and {0,2,3}, and a pentagon gives
                    // three triangles; texture and normal indices follow the same corner choices.
                    int[] insideVis = new int[]{0, firstVertex + 1, firstVertex + 2};
                    int[] insideFaceIs = new int[3];
                    for (int i = 0; i < 3; ++i) {
                        insideFaceIs[i] = vertices[insideVis[i]];
                    }
                    int[] texCoords = originalFace.b;
                    int[] insideFaceIs2;
                    if (texCoords != null) {
                        insideFaceIs2 = new int[3];
                        for (int i = 0; i < 3; ++i) {
                            insideFaceIs2[i] = texCoords[insideVis[i]];
                        }
                    } else {
                        insideFaceIs2 = null;
                    }
                    int[] normals = originalFace.c;
                    int[] insideFaceIs3 = null;
                    if (normals != null) {
                        insideFaceIs3 = new int[3];
                        for (int i = 0; i < 3; ++i) {
                            insideFaceIs3[i] = normals[insideVis[i]];
                        }
                    }
                    resultingA.a(new FaceIndices(insideFaceIs, insideFaceIs2, insideFaceIs3));
                }
            } else {
                resultingA.a(originalFace);
            }
        }
        ObjModel resultingB = new ObjModel();
        // The texture pass runs first; the normal pass then treats its appended positions as
        // ordinary vertices, so a position is split again only when its normal indices disagree.
        AppUtils.reindexObjFaces(resultingA, new ObjAttributeKind(0), resultingB);
        ObjModel resultingC = new ObjModel();
        AppUtils.reindexObjFaces(resultingB, new ObjAttributeKind(1), resultingC);
        List resultingLibs = resultingC.i;
        resulting.i = Collections.unmodifiableList(new ArrayList<>(resultingLibs));
        ArrayList positions = resultingC.a;
        // Positions are copied unchanged and in order, so the faces' position indices stay valid
        // in the result.
        for (int i = 0; i < positions.size(); ++i) {
            resulting.b((VertexAttribute) positions.get(i));
        }
        // vctToVt and vctToVn map each final position to its texture and normal index. After the
        // two passes every face using a position agrees on both, so the order of writes does not
        // matter. A position used by no face keeps 0 and takes the first texture and normal
        // entries.
        int[] vctToVt = new int[positions.size()];
        int[] vctToVn = new int[positions.size()];
        boolean sufficient2 = false;
        boolean sufficient = false;
        ArrayList faces = resultingC.d;
        for (int j = 0; j < faces.size(); ++j) {
            FaceIndices face = (FaceIndices) faces.get(j);
            for (int i = 0; i < face.a.length; ++i) {
                int vertex = face.a[i];
                if (face.b != null) {
                    vctToVt[vertex] = face.b[i];
                    sufficient2 = true;
                }
                if (face.c != null) {
                    vctToVn[vertex] = face.c[i];
                    sufficient = true;
                }
            }
        }
        // sufficient2 is set when any face had texture indices; the rebuilt list then has exactly
        // one entry per position, in position order.
        if (sufficient2) {
            for (int j = 0; j < positions.size(); ++j) {
                int idx = vctToVt[j];
                VertexAttribute texCoord = (VertexAttribute) resultingC.b.get(idx);
                Objects.requireNonNull(texCoord, "The texCoord is null");
                resulting.b.add(texCoord);
            }
        }
        if (sufficient) {
            for (int j = 0; j < positions.size(); ++j) {
                int idx = vctToVn[j];
                VertexAttribute normal = (VertexAttribute) resultingC.c.get(idx);
                Objects.requireNonNull(normal, "The normal is null");
                resulting.c.add(normal);
            }
        }
        // Each face keeps its position indices and gets its texture and normal arrays overwritten
        // with those same indices, which holds because the rebuilt lists line up with positions.
        // Example: face {4,2,3} with texture {5,2,3} ends with texture {4,2,3}, and entry 4 of the
        // new texture list is old entry 5.
        for (int j = 0; j < faces.size(); ++j) {
            FaceIndices originalFaceC = (FaceIndices) faces.get(j);
            AppUtils.copyGroupAttributes(resultingC, originalFaceC, resulting);
            FaceIndices newFace = AppUtils.copyFace(originalFaceC);
            boolean hasTexCoords = originalFaceC.b != null;
            int[] nItz = originalFaceC.a;
            int[] newVertices = newFace.a;
            if (hasTexCoords) {
                for (int i = 0; i < nItz.length; ++i) {
                    newFace.b[i] = newVertices[i];
                }
            }
            if (originalFaceC.c != null) {
                for (int i = 0; i < nItz.length; ++i) {
                    newFace.c[i] = newVertices[i];
                }
            }
            resulting.a(newFace);
        }
        return resulting;
    }

    /**
     * Deep copy of the three index arrays, so changing the copy leaves the original face
     * untouched; null texture or normal arrays stay null. The copies are sized by the position
     * array, so the other arrays must be at least that long.
     */
    public static FaceIndices copyFace(FaceIndices face) {
        int[] vsCopy = new int[face.a.length];
        for (int j = 0; j < face.a.length; ++j) {
            vsCopy[j] = face.a[j];
        }
        int[] texCoords = face.b;
        int[] itsCopy;
        if (texCoords != null) {
            itsCopy = new int[face.a.length];
            for (int j = 0; j < face.a.length; ++j) {
                itsCopy[j] = texCoords[j];
            }
        } else {
            itsCopy = null;
        }
        int[] normals = face.c;
        int[] nsCopy = null;
        if (normals != null) {
            nsCopy = new int[face.a.length];
            for (int j = 0; j < face.a.length; ++j) {
                nsCopy[j] = normals[j];
            }
        }
        return new FaceIndices(vsCopy, itsCopy, nsCopy);
    }

    /**
     * Throws UninitializedPropertyAccessException with the lateinit message, with AppUtils frames removed from its trace.
     */
    public static void throwUninitialized(String name) {
        String message = TextFormat.join("lateinit property ", name, " has not been initialized");
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        AppUtils.trimStackTrace(AppUtils.class.getName(), exception);
        throw exception;
    }

    /**
     * Returns a new three-element vector shifted by (dx, dy, dz); entries past index 2 are dropped
     * and the input is not changed.
     */
    public static float[] offsetVector(float dx, float dy, float dz, float[] vector) {
        return new float[]{vector[0] + dx, vector[1] + dy, vector[2] + dz};
    }

    /**
     * "#rrggbb" as red, green and blue from 0 to 1, for example "#33ff00" gives 0.2, 1, 0.
     */
    public static float[] hexToRgb(String hex) {
        // The first character is skipped without being checked. Each channel is masked to 8 bits,
        // so extra leading digits are ignored while parseInt accepts the number: "#7f33ff00" still
        // gives 0.2, 1, 0, but "#ff33ff00" exceeds Integer.MAX_VALUE and throws
        // NumberFormatException.
        int color = Integer.parseInt(hex.substring(1), 16);
        return new float[]{((color >> 16) & 255) / 255.0f, ((color >> 8) & 255) / 255.0f, (color & 255) / 255.0f};
    }

    /**
     * Prefixes the tag with "TRuntime." and formats the message only when that tag is loggable at
     * the level passed as 3, so a disabled log costs no String.format call; format receives
     * exactly one argument.
     */
    public static void logDebug(String tag, String format, Object argument) {
        String fullTag = "TRuntime.".concat(tag);
        if (Log.isLoggable(fullTag, 3)) {
            Log.d(fullTag, String.format(format, argument));
        }
    }

    /**
     * Clamps value to the minimum and maximum from Defaults, using the compass3d pair for
     * COMPASS3D and the default pair for every other mode, null included. The minimum is applied
     * before the maximum, so if a minimum exceeded its maximum the maximum would win. Example with
     * range 10 to 100: 5 gives 10, 50 stays 50 and 150 gives 100.
     */
    public static int clampToModeRange(int value, CompassMode mode) {
        int max;
        if (mode == CompassMode.COMPASS3D) {
            int min = Defaults.compass3dMinimum;
            if (value < min) {
                value = min;
            }
            max = Defaults.compass3dMaximum;
            if (value <= max) {
                return value;
            }
        } else {
            int min = Defaults.defaultMinimum;
            if (value < min) {
                value = min;
            }
            max = Defaults.defaultMaximum;
            if (value <= max) {
                return value;
            }
        }
        return max;
    }

    /**
     * Same tag prefix and loggability check as logDebug, at the level passed as 6, with the
     * exception's trace attached by Log.e.
     */
    public static void logError(String tag, String message, Exception exception) {
        String fullTag = "TRuntime.".concat(tag);
        if (Log.isLoggable(fullTag, 6)) {
            Log.e(fullTag, message, exception);
        }
    }

    /**
     * A null bundle writes nothing, not even a header, so a reader must treat a missing id as
     * null. Otherwise the bundle is framed by beginHeader and finishHeader so its byte length
     * comes before it.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishHeader(parcel, start);
    }

    /**
     * Gives the same answers as equalsNullable for a well-behaved equals, but returns true for the
     * same reference, both null included, without calling equals.
     */
    public static boolean equalsAllowNull(Object a2, Object b2) {
        if (a2 != b2) {
            if (a2 != null) {
                return a2.equals(b2);
            }
            return false;
        }
        return true;
    }

    /**
     * Same null rule and framing as writeBundle, with a strong binder reference as the field data.
     */
    public static void writeIBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishHeader(parcel, start);
    }

    /**
     * Generates a 256-bit AES key inside the Android Keystore under the alias plf-crypt-key and
     * returns a handle to it. The key is limited to CBC with NoPadding, so callers must pass data
     * already padded to a multiple of the 16-byte AES block. The purposes argument of the builder
     * is the value 3.
     */
    public static SecretKey generateSecretKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("plf-crypt-key", 3).setBlockModes("CBC")
                .setEncryptionPaddings("NoPadding").setKeySize(256).build());
        return generator.generateKey();
    }

    /**
     * Same null rule and framing as writeBundle; the array's own writer adds its length inside the
     * framed data.
     */
    public static void writeIntArray(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeIntArray(values);
        finishHeader(parcel, start);
    }

    /**
     * Picks one cell of a sprite sheet laid out in spriteWidth by spriteHeight cells and returns
     * its pixel rectangle, (column * w, row * h, (column + 1) * w, (row + 1) * h). Names decide
     * the cell only for PLANET, SATELLITE, DWARFPLANET and HOMESTAR types, all in rows 0 and 1;
     * other types use row 2, and galaxies rows 3 and 4 by galaxyType. Example: with 64-pixel cells
     * JUPITER is column 5 of row 0, Rect(320, 0, 384, 64).
     */
    public static Rect getSpriteRect(String objectName, String objectType, String galaxyType, int spriteWidth, int spriteHeight) {
        if (!objectType.equals("PLANET") && !objectType.equals("SATELLITE") && !objectType.equals("DWARFPLANET") && !objectType.equals("HOMESTAR")) {
            if (objectType.equals("STAR")) {
                return new Rect(0, spriteHeight * 2, spriteWidth, spriteHeight * 3);
            }
            if (objectType.equals("GALAXY")) {
                // Galaxy cells: IRR, I0, SPH and E3 at column 1 row 3; SAB and SB at column 1 row
                // 4; SAC and SC at column 2 row 4; E5, CE2 and E7 at column 2 row 3; S0 at column
                // 3 and SA at column 4 of row 3; E0, E and any other type at column 0 row 3.
                // galaxyType is read only for GALAXY, where null would throw.
                if (!galaxyType.equals("IRR") && !galaxyType.equals("I0") && !galaxyType.equals("SPH") && !galaxyType.equals("E3")) {
                    if (!galaxyType.equals("SAB") && !galaxyType.equals("SB")) {
                        if (!galaxyType.equals("SAC") && !galaxyType.equals("SC")) {
                            if (!galaxyType.equals("E5") && !galaxyType.equals("CE2") && !galaxyType.equals("E7")) {
                                if (galaxyType.equals("S0")) {
                                    return new Rect(spriteWidth * 3, spriteHeight * 3, spriteWidth * 4, spriteHeight * 4);
                                }
                                if (galaxyType.equals("SA")) {
                                    return new Rect(spriteWidth * 4, spriteHeight * 3, spriteWidth * 5, spriteHeight * 4);
                                }
                                if (galaxyType.equals("E0") || galaxyType.equals("E")) {
                                    return new Rect(0, spriteHeight * 3, spriteWidth, spriteHeight * 4);
                                }
                                return new Rect(0, spriteHeight * 3, spriteWidth, spriteHeight * 4);
                            }
                            return new Rect(spriteWidth * 2, spriteHeight * 3, spriteWidth * 3, spriteHeight * 4);
                        }
                        return new Rect(spriteWidth * 2, spriteHeight * 4, spriteWidth * 3, spriteHeight * 5);
                    }
                    return new Rect(spriteWidth, spriteHeight * 4, spriteWidth * 2, spriteHeight * 5);
                }
                return new Rect(spriteWidth, spriteHeight * 3, spriteWidth * 2, spriteHeight * 4);
            }
            if (objectType.equals("EXOPLANET")) {
                return new Rect(spriteWidth * 4, spriteHeight * 2, spriteWidth * 5, spriteHeight * 3);
            }
            if (objectType.equals("STARCLUSTER")) {
                return new Rect(spriteWidth * 3, spriteHeight * 2, spriteWidth * 4, spriteHeight * 3);
            }
            if (objectType.equals("NEBULA")) {
                return new Rect(spriteWidth * 2, spriteHeight * 2, spriteWidth * 3, spriteHeight * 3);
            }
            // Any other object type, unknown ones included, gets column 1 of row 2.
            return new Rect(spriteWidth, spriteHeight * 2, spriteWidth * 2, spriteHeight * 3);
        }
        if (objectName.equals("SUN")) {
            return new Rect(0, 0, spriteWidth, spriteHeight);
        }
        if (objectName.equals("MERCURY")) {
            return new Rect(spriteWidth, 0, spriteWidth * 2, spriteHeight);
        }
        if (objectName.equals("VENUS")) {
            return new Rect(spriteWidth * 2, 0, spriteWidth * 3, spriteHeight);
        }
        if (objectName.equals("MOON")) {
            return new Rect(spriteWidth * 3, 0, spriteWidth * 4, spriteHeight);
        }
        if (objectName.equals("MARS")) {
            return new Rect(spriteWidth * 4, 0, spriteWidth * 5, spriteHeight);
        }
        if (objectName.equals("JUPITER")) {
            return new Rect(spriteWidth * 5, 0, spriteWidth * 6, spriteHeight);
        }
        if (objectName.equals("SATURN")) {
            return new Rect(spriteWidth * 6, 0, spriteWidth * 7, spriteHeight);
        }
        if (objectName.equals("URANUS")) {
            return new Rect(spriteWidth * 7, 0, spriteWidth * 8, spriteHeight);
        }
        if (objectName.equals("NEPTUNE")) {
            return new Rect(0, spriteHeight, spriteWidth, spriteHeight * 2);
        }
        // Any name not matched above, PLUTO for one, shares column 1 of row 1.
        return new Rect(spriteWidth, spriteHeight, spriteWidth * 2, spriteHeight * 2);
    }

    /**
     * Same null rule and framing as writeBundle; flags are passed through unchanged to the
     * element's writeToParcel.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    /**
     * Same null rule and framing as writeBundle, so an absent string and a null string look the
     * same to a reader.
     */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    public static String shortenGalaxyName(String name) {
        if (name.equals("Large Magellanic Cloud")) {
            return "L Magellanic Cloud";
        }
        if (name.equals("Small Magellanic Cloud")) {
            return "S Magellanic Cloud";
        }
        if (name.equals("Andromeda Galaxy")) {
            return "Andromeda";
        }
        if (name.equals("Triangulum Galaxy")) {
            return "Triangulum";
        }
        if (name.equals("Sculptor Galaxy")) {
            return "Sculptor";
        }
        if (name.equals("Bodes Galaxy")) {
            return "Bodes";
        }
        if (name.equals("Cigar Galaxy")) {
            return "Cigar";
        }
        if (name.equals("M32 (Le Gentil)")) {
            return "M32 Le Gentil";
        }
        if (name.equals("Sculptor Dwarf Galaxy")) {
            return "Sculptor Dwarf";
        }
        return name.equals("Sagittarius Dwarf Sphr") ? "Sagittarius Dwarf" : name;
    }

    /**
     * Same null rule and framing as writeBundle; the list's own writer records its size inside the
     * framed data.
     */
    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeStringList(list);
        finishHeader(parcel, start);
    }

    /**
     * Writes the element count, then for each element either 0 for null or a size slot followed by
     * that element's writeToParcel output, all inside one framed field.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // each element is prefixed with its size
                int sizePosition = parcel.dataPosition();
                // The 1 only reserves the slot; it is overwritten with the element's byte length
                // once written. Example: an element that writes 12 bytes leaves 12 there, and the
                // position returns to just after its data.
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int dataEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(dataEnd - dataStart);
                parcel.setDataPosition(dataEnd);
            }
        }
        finishHeader(parcel, start);
    }

    /**
     * Builds a 304 NetworkResponse whose body comes from the request's cache entry, with headers
     * from the server taking precedence. Without a cache entry only the server headers are used
     * and the body is null. Header names are compared case-insensitively, so a cached Content-Type
     * is dropped when the server sent content-type. responseHeaders must not be null.
     */
    public static NetworkResponse createNotModifiedResponse(Request request, long startTimeMs, List responseHeaders) {
        Cache.Entry existing = request.getCacheEntry();
        if (existing == null) {
            return new NetworkResponse(304, null, true, startTimeMs, responseHeaders);
        }
        TreeSet<String> idSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if (!responseHeaders.isEmpty()) {
            for (Header header : (List<Header>) responseHeaders) {
                idSet.add(header.getName());
            }
        }
        ArrayList combinedHeaders = new ArrayList<>(responseHeaders);
        // The cached list is preferred because it can hold repeated names; the map is used only
        // when the list is null. Example: server ETag and Date plus cached Content-Type and ETag
        // give the server ETag, Date and the cached Content-Type.
        List allHeaders = existing.allResponseHeaders;
        if (allHeaders != null) {
            if (!allHeaders.isEmpty()) {
                for (Header header : (List<Header>) existing.allResponseHeaders) {
                    if (!idSet.contains(header.getName())) {
                        combinedHeaders.add(header);
                    }
                }
            }
        } else if (!existing.responseHeaders.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) (Set) existing.responseHeaders.entrySet()) {
                if (!idSet.contains(entry.getKey())) {
                    combinedHeaders.add(new Header((String) entry.getKey(), (String) entry.getValue()));
                }
            }
        }
        return new NetworkResponse(304, existing.data, true, startTimeMs, combinedHeaders);
    }

    /**
     * Same layout as writeParcelableArray, but elements come from a List cast to Parcelable and
     * are always written with flags 0; an element that is not Parcelable throws ClassCastException
     * partway through the field.
     */
    public static void writeTypedList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable parcelable = (Parcelable) list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // each element is prefixed with its size
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int dataEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(dataEnd - dataStart);
                parcel.setDataPosition(dataEnd);
            }
        }
        finishHeader(parcel, start);
    }

    public abstract void handleThrowable(Throwable exception);

    public abstract Object parseActivityResult(Intent intent, int resultCode);

    public abstract Intent createIntent(ComponentActivity context, Object input);
}
