/*
 * Static helpers that read fields out of a byte buffer, pass a coroutine exception to registered
 * handlers and then to the thread's uncaught-exception handler, and merge a coroutine context.
 * Others build and start a request queue, read a range-checked system property and run one
 * activity-result launch step. The buffer readers share one convention. Each takes a start
 * position, writes what it decoded into its u_2 argument (ints into a, longs into b, objects into
 * c) and returns the position just past what it consumed. Callers chain them by feeding each
 * returned position into the next read.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.m0_2;
import androidx.fragment.app.a0_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.x0_2;

import com.google.android.gms.internal.play_billing.l0_2;
import com.google.android.gms.internal.play_billing.l1;
import com.google.android.gms.internal.play_billing.r0_2;
import com.google.android.gms.internal.play_billing.t1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.gms.internal.play_billing.y1_2;
import com.google.android.gms.internal.play_billing.y_2;

import e5.d_2;
import e5.i_2;
import e5.n_2;
import e5.r_2;

import dispatch.b_2;

import g1.b0_2;

import helpers.CollectionUtils;

import j1.g_2;
import j1.h_2;
import j1.l_2;
import j1.m_2;
import j1.t_2;

import j4.c_2;
import j4.e_2;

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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import mobile.PlanetFinder.com.R;

import app.coroutine.f_2;
import app.coroutine.j_2;
import app.coroutine.k_2;

import render.RenderTarget;

import app.settings.CompassMode;
import app.settings.Defaults;

import app.ui.ChooseLocationListener;
import app.ui.ConfirmDialogListener;
import app.ui.TextFormat;

/**
 * Members moved unchanged out of AppUtils. Nothing in the app calls them, and they use internals of
 * other libraries that no served package exposes under these names: protobuf-lite's parser
 * (play_billing l0_2, l1, t1_2, r0_2, m0_2, u0_2, u_2, y1_2, y_2), kotlinx coroutines' context and
 * exception-handler internals (e5, g5, h5, a5, app.coroutine.f_2/j_2/k_2, dispatch.b_2), Volley's
 * request-queue fields (j1, k1, androidx.appcompat.app.m0_2, androidx.appcompat.widget.u_2), and the
 * activity-result, lifecycle and futures internals (c, g, r, androidx.fragment.app.t_2, androidx.lifecycle,
 * a1, render.RenderTarget). This file stays out of the build (build-exclude.txt).
 */
public abstract class AppUtilsLibraryParts extends AppUtils {
    /**
     * Reads a varint length, then takes that many bytes starting right after it. A length that
     * reads as negative, or one longer than the bytes left, throws before any bytes are taken.
     * Example: bytes 03 61 62 63 at pos 0 give start 1 and length 3, and the method returns 4.
     */
    public static int parseBytesField(byte[] buffer, int pos, u_2 output) throws u0_2 {
        int start = readVarint32(buffer, pos, output);
        int length = output.a;
        if (length < 0) {
            throw u0_2.b();
        }
        if (length > buffer.length - start) {
            throw u0_2.d();
        }
        // A zero length stores y_2.e instead of calling y_2.i.
        if (length == 0) {
            output.c = y_2.e;
            return start;
        }
        output.c = y_2.i(buffer, start, length);
        return start + length;
    }

    /**
     * Offers the exception to every handler in g5.a_2.a, then reports it to the current thread's
     * uncaught-exception handler anyway. A handler that throws does not stop the loop; what it
     * threw is reported at once, and later handlers still run.
     */
    public static final void handleCoroutineException(j_2 context, Throwable exception) {
        for (i_2 handler : (List<i_2>) g5.a_2.a) {
            try {
                ((b_2) handler).f(context, exception);
            } catch (Throwable handlerException) {
                Throwable reported;
                // If a handler rethrew the same exception it is reported as is, because wrapping
                // it would make it suppress itself.
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    CollectionUtils.addSuppressed(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        // A failure while attaching the g5.b_2 built from the context is dropped, so the report
        // below still happens.
        try {
            CollectionUtils.addSuppressed(exception, new g5.b_2(context));
        } catch (Throwable ignored) {
            // the diagnostic is optional
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * Turns each byte into a printable character, a backslash escape for quotes, backslash and
     * codes 7 to 13, or a three-digit octal escape. Example: byte 127 becomes \177 and byte -1
     * becomes \377.
     */
    public static String escapeBytes(y_2 bytes) {
        // The byte count is only the minimum length, because escapes take two to four characters
        // each.
        StringBuilder builder = new StringBuilder(bytes.g());
        for (int i = 0; i < bytes.g(); i++) {
            byte value = bytes.e(i);
            switch (value) {
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                default:
                    if (value >= 32 && value <= 126) {
                        builder.append((char) value);
                        break;
                    }
                    // non-printable bytes become an octal escape
                    builder.append('\\');
                    // The top octal digit takes two bits and the others three, covering 000 to
                    // 377. Adding 48 maps 0..7 to the characters '0'..'7'.
                    builder.append((char) ((value >>> 6 & 3) + 48));
                    builder.append((char) ((value >>> 3 & 7) + 48));
                    builder.append((char) ((value & 7) + 48));
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Takes a value from proto.a() and parses it through parseMessageField with the given tag and
     * limit. It then passes the value to proto.b and leaves it in output.c, returning the position
     * after the field.
     */
    public static int parseFieldToMessage(t1_2 proto, byte[] buffer, int pos, int limit, int tag, u_2 output) {
        l0_2 value = proto.a();
        int newPos = AppUtils.parseMessageField(value, proto, buffer, pos, limit, tag, output);
        proto.b(value);
        output.c = value;
        return newPos;
    }

    /**
     * Parses one length-delimited message at pos, then keeps parsing while the next tag equals
     * key, adding each message to output. Example: with key 0x12, the bytes 12 .. 12 .. 1A give
     * two messages and stop at 1A.
     */
    public static int parseRepeatedMessage(t1_2 proto, int key, byte[] buffer, int pos, int limit, r0_2 output, u_2 helper) throws u0_2 {
        l0_2 value = proto.a();
        pos = AppUtils.readBytesIntoMessage(value, proto, buffer, pos, limit, helper);
        proto.b(value);
        helper.c = value;
        output.add(value);
        while (pos < limit) {
            int pos2 = AppUtils.readVarint32(buffer, pos, helper);
            // On a different tag only pos2 has moved past it; pos still points at that tag, so the
            // caller reads it again.
            if (key != helper.a) break;
            value = proto.a();
            pos2 = AppUtils.readBytesIntoMessage(value, proto, buffer, pos2, limit, helper);
            proto.b(value);
            helper.c = value;
            output.add(value);
            pos = pos2;
        }
        return pos;
    }

    /**
     * Folds the context with d_2.g, starting from false. If that gives true, the fold with d_2.f
     * from k_2.d replaces the context. The last step adds n_2.a only when the context is not n_2.a
     * already and looking up f_2.d in it gives null, so a context that already has an f_2.d entry
     * comes back without it.
     */
    public static final j_2 withDefaultContext(r_2 scope, j_2 context) {
        Object original = context;
        Boolean initial = Boolean.FALSE;
        boolean scopeHasCopyable = initial;
        boolean contextHasCopyable = (Boolean) context.d(initial, d_2.g);
        if (scopeHasCopyable || contextHasCopyable) {
            j_2 empty = k_2.d;
            context = (j_2) (contextHasCopyable ? context.d(empty, d_2.f) : original);
            empty.b(context);
        }
        h5.d_2 defaultDispatcher = n_2.a;
        return context != defaultDispatcher && context.a(f_2.d) == null ? context.b(defaultDispatcher) : context;
    }

    /**
     * Builds the queue's collections, cache, network and main-thread delivery, then starts one
     * j1.c_2 thread and four h_2 threads. The queue is already running on return, so each call
     * starts a new set of threads.
     */
    public static m_2 createRequestQueue(Context context) {
        k1.f_2 stack = new k1.f_2();
        androidx.appcompat.app.b_2 network = new androidx.appcompat.app.b_2(stack);
        Context appContext = context.getApplicationContext();
        androidx.appcompat.widget.u_2 cacheDirSupplier = new androidx.appcompat.widget.u_2(appContext, 15);
        k1.d_2 cache = new k1.d_2(cacheDirSupplier);
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        m0_2 delivery = new m0_2(handler);
        m_2 requestQueue = new m_2();
        requestQueue.a = new AtomicInteger();
        requestQueue.b = new HashSet<>();
        requestQueue.c = new PriorityBlockingQueue<>();
        requestQueue.d = new PriorityBlockingQueue<>();
        requestQueue.j = new ArrayList<>();
        requestQueue.k = new ArrayList<>();
        requestQueue.e = cache;
        requestQueue.f = network;
        // The stop loop below counts to a literal 4 while the start loop uses the array length, so
        // the array must hold at least four slots.
        h_2[] networkDispatchers = new h_2[4];
        requestQueue.h = networkDispatchers;
        requestQueue.g = delivery;
        // Stops a running cache thread and the network threads before new ones start. The network
        // array was created just above, so its slots are all null at this point.
        j1.c_2 cacheDispatcher = (j1.c_2) requestQueue.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.b();
        }
        for (int i = 0; i < 4; i++) {
            h_2 dispatcher = networkDispatchers[i];
            if (dispatcher != null) {
                dispatcher.h = true;
                dispatcher.interrupt();
            }
        }
        // The cache thread gets both queues, the cache and delivery. Each network thread gets only
        // queue d with network, cache and delivery, so d is the one queue they share with it.
        Thread thread = new j1.c_2((PriorityBlockingQueue) requestQueue.c, (PriorityBlockingQueue) requestQueue.d,
                (k1.d_2) requestQueue.e, (m0_2) requestQueue.g);
        requestQueue.i = thread;
        thread.start();
        for (int i = 0; i < ((h_2[]) requestQueue.h).length; i++) {
            PriorityBlockingQueue networkQueue = (PriorityBlockingQueue) requestQueue.d;
            androidx.appcompat.app.b_2 queueNetwork = (androidx.appcompat.app.b_2) requestQueue.f;
            k1.d_2 queueCache = (k1.d_2) requestQueue.e;
            m0_2 queueDelivery = (m0_2) requestQueue.g;
            h_2 dispatcher = new h_2(networkQueue, queueNetwork, queueCache, queueDelivery);
            ((h_2[]) requestQueue.h)[i] = dispatcher;
            dispatcher.start();
        }
        return requestQueue;
    }

    /**
     * Reads a byte length, then decodes varints until that many bytes are used, adding each int to
     * output. Example: bytes 03 01 96 01 at pos 0 give limit 4 and the values 1 and 150.
     */
    public static int parsePackedVarints(byte[] buffer, int pos, r0_2 output, u_2 helper) throws u0_2 {
        com.google.android.gms.internal.play_billing.m0_2 list = (com.google.android.gms.internal.play_billing.m0_2) output;
        pos = AppUtils.readVarint32(buffer, pos, helper);
        // The limit counts from the byte after the length, not from the position passed in.
        int limit = helper.a + pos;
        while (pos < limit) {
            pos = AppUtils.readVarint32(buffer, pos, helper);
            list.h(helper.a);
        }
        // A last varint that runs past the declared length leaves pos beyond limit, and this
        // throws.
        if (pos != limit) {
            throw u0_2.d();
        }
        return pos;
    }

    /**
     * Stores one field the schema does not describe, keyed by its full tag, and decodes it
     * according to the low three bits. Wire type 0 is a varint, 1 eight bytes, 2 a
     * length-delimited run, 3 a group up to its end tag, and 5 four bytes. Wire types 4, 6 and 7
     * reach the throw at the end.
     */
    public static int parseUnknownField(int tag, byte[] buffer, int pos, int limit, y1_2 unknownFields, u_2 output) throws u0_2 {
        // Field number 0 is rejected whatever the wire type.
        if (tag >>> 3 == 0) {
            throw new u0_2("Protocol message contained an invalid tag (zero).");
        }
        int wireType = tag & 7;
        switch (wireType) {
            case 0: {
                int newPos = AppUtils.readVarint64(buffer, pos, output);
                unknownFields.c(tag, output.b);
                return newPos;
            }
            case 1: {
                unknownFields.c(tag, AppUtils.readLittleEndianLong(buffer, pos));
                return pos + 8;
            }
            case 2: {
                int start = AppUtils.readVarint32(buffer, pos, output);
                int length = output.a;
                if (length < 0) {
                    throw u0_2.b();
                }
                if (length > buffer.length - start) {
                    throw u0_2.d();
                }
                if (length == 0) {
                    unknownFields.c(tag, y_2.e);
                } else {
                    unknownFields.c(tag, y_2.i(buffer, start, length));
                }
                return start + length;
            }
            case 3: {
                // A group's end tag has the same field number with wire type 4. Example: tag 0x1B
                // (field 3, type 3) gives end tag 0x1C.
                int endTag = tag & ~7 | 4;
                y1_2 subUnknownFields = y1_2.b();
                int lastTag = 0;
                while (pos < limit) {
                    pos = AppUtils.readVarint32(buffer, pos, output);
                    lastTag = output.a;
                    if (lastTag == endTag) {
                        break;
                    }
                    // The recursion lets nested groups collect into their own sub-table before the
                    // outer group continues.
                    pos = AppUtils.parseUnknownField(lastTag, buffer, pos, limit, subUnknownFields, output);
                }
                // Running out of bytes before the end tag, or reading past limit, throws.
                if (pos > limit || lastTag != endTag) {
                    throw u0_2.c();
                }
                unknownFields.c(tag, subUnknownFields);
                return pos;
            }
            case 5: {
                unknownFields.c(tag, AppUtils.readLittleEndianInt(buffer, pos));
                return pos + 4;
            }
        }
        throw new u0_2("Protocol message contained an invalid tag (zero).");
    }

    /**
     * A non-negative first byte has no continuation bit, so it is the whole value.
     */
    public static int readVarint32(byte[] buffer, int pos, u_2 output) {
        int x = buffer[pos++];
        if (x >= 0) {
            output.a = x;
            return pos;
        }
        return AppUtils.readVarint32Slow(x, buffer, pos, output);
    }

    /**
     * Combines up to five 7-bit groups, lowest first, and stops at the first byte with its top bit
     * clear. Example: bytes AC 02 give 0x2C | 2 << 7 = 300.
     */
    public static int readVarint32Slow(int firstByte, byte[] buffer, int pos, u_2 output) {
        byte b1 = buffer[pos];
        int pos1 = pos + 1;
        int result = firstByte & 0x7f;
        if (b1 >= 0) {
            output.a = result | b1 << 7;
            return pos1;
        }
        result |= (b1 & 0x7f) << 7;
        int pos2 = pos + 2;
        byte b2 = buffer[pos1];
        if (b2 >= 0) {
            output.a = result | b2 << 14;
            return pos2;
        }
        result |= (b2 & 0x7f) << 14;
        int pos3 = pos + 3;
        byte b3 = buffer[pos2];
        if (b3 >= 0) {
            output.a = result | b3 << 21;
            return pos3;
        }
        result |= (b3 & 0x7f) << 21;
        int pos4 = pos + 4;
        byte b4 = buffer[pos3];
        if (b4 >= 0) {
            // Bits of the fifth byte beyond 32 are shifted out, so a longer value keeps its low 32
            // bits.
            output.a = result | b4 << 28;
            return pos4;
        }
        result |= (b4 & 0x7f) << 28;
        // skip the remaining continuation bytes of an over-long varint
        int next;
        // The returned index is one past the first byte with its top bit clear.
        while (true) {
            next = pos4 + 1;
            if (buffer[pos4] >= 0) {
                break;
            }
            pos4 = next;
        }
        output.a = result;
        return next;
    }

    /**
     * Reads ints that are not packed, using the same loop as parseRepeatedMessage: a value at pos,
     * then another each time the next tag equals key. On any other tag it returns that tag's
     * position.
     */
    public static int parseRepeatedVarint(int key, byte[] buffer, int pos, int limit, r0_2 output, u_2 helper) {
        com.google.android.gms.internal.play_billing.m0_2 list = (com.google.android.gms.internal.play_billing.m0_2) output;
        pos = AppUtils.readVarint32(buffer, pos, helper);
        list.h(helper.a);
        while (pos < limit) {
            int pos2 = AppUtils.readVarint32(buffer, pos, helper);
            if (key != helper.a) break;
            // The value is read from pos2, after the matched tag, and pos moves only once the
            // value has been read.
            pos = AppUtils.readVarint32(buffer, pos2, helper);
            list.h(helper.a);
        }
        return pos;
    }

    /**
     * Like readVarint32 but stores a long in output.b, shifting each 7-bit group 7 places further
     * until a byte has its top bit clear. Example: bytes 80 80 04 give 4 << 14 = 65536, and the
     * method returns pos + 3.
     */
    public static int readVarint64(byte[] buffer, int pos, u_2 output) {
        long first = buffer[pos];
        int next = pos + 1;
        if (first >= 0L) {
            output.b = first;
            return next;
        }
        int position = pos + 2;
        byte current = buffer[next];
        long result = first & 0x7fL | (long) (current & 0x7f) << 7;
        int shift = 7;
        while (current < 0) {
            current = buffer[position];
            shift += 7;
            result |= (long) (current & 0x7f) << shift;
            position++;
        }
        output.b = result;
        return position;
    }

    /**
     * Leaves the whole parse of target to proto seen as l1, with the tag and limit, then records
     * target in output.c.
     */
    public static int parseMessageField(Object target, t1_2 proto, byte[] buffer, int pos, int limit, int tag, u_2 output) {
        pos = ((l1) proto).t(target, buffer, pos, limit, tag, output);
        output.c = target;
        return pos;
    }

    /**
     * Reads the length with a one-byte fast path, checks that it fits before limit, and has
     * proto.d fill msg from exactly that slice. Here pos holds the length and n the slice start.
     * Example: bytes 02 08 01 at pos 0 give slice 1..3 and a return of 3.
     */
    public static int readBytesIntoMessage(Object msg, t1_2 proto, byte[] buffer, int pos, int limit, u_2 helper) throws u0_2 {
        int n = pos + 1;
        int length = buffer[pos];
        pos = length;
        if (length < 0) {
            pos = AppUtils.readVarint32Slow(length, buffer, n, helper);
            length = helper.a;
            n = pos;
            pos = length;
        }
        // A negative length or one that runs past limit throws before msg is touched.
        if (pos < 0 || pos > limit - n) {
            throw u0_2.d();
        }
        length = pos + n;
        proto.d(msg, buffer, n, length, helper);
        helper.c = msg;
        return length;
    }

    /**
     * Parses a system property as a decimal long. A property that is absent or blocked by a
     * SecurityException gives defaultValue unchecked. A property that is present but not a whole
     * decimal number, or lies outside minValue..maxValue, throws IllegalStateException. One
     * leading '+' or '-' is allowed; a sign on its own is rejected.
     */
    public static final long getLongProperty(String name, long defaultValue, long minValue, long maxValue) {
        int initMarker = g5.l_2.a;
        String value = null;
        try {
            value = System.getProperty(name);
        }
        catch (SecurityException exception) {
            // unreadable properties keep the default
        }
        if (value != null) {
            int index = 1;
            if (10 > new a5.c_2(2, 36, 1).e) {
                throw new IllegalArgumentException("radix 10 was not in valid range " + new a5.c_2(2, 36, 1));
            }
            int length = value.length();
            Long parsed;
            parse: {
                invalid: {
                    if (length != 0) {
                        boolean negative = false;
                        char first = value.charAt(0);
                        // The floor is -Long.MAX_VALUE for a positive result and Long.MIN_VALUE
                        // for a negative one, so negating the positive result at the end cannot
                        // overflow.
                        long limit = -9223372036854775807L;
                        if (first < '0') {
                            if (length == 1) {
                                break invalid;
                            }
                            if (first == '-') {
                                limit = Long.MIN_VALUE;
                                negative = true;
                            } else if (first != '+') {
                                break invalid;
                            }
                        } else {
                            index = 0;
                        }
                        // digits are accumulated as a negative number to reach Long.MIN_VALUE
                        long result = 0L;
                        long limitBeforeMultiply = -256204778801521550L;
                        while (true) {
                            if (index >= length) {
                                parsed = negative ? Long.valueOf(result) : Long.valueOf(-result);
                                break parse;
                            }
                            int digit = Character.digit((int) value.charAt(index), 10);
                            if (digit < 0) {
                                break;
                            }
                            // The first time result drops below this starting bound, the bound
                            // becomes limit / 10 and is checked again. A second drop ends the
                            // parse, so multiplying by 10 never overflows.
                            if (result < limitBeforeMultiply) {
                                if (limitBeforeMultiply != -256204778801521550L) {
                                    break;
                                }
                                limitBeforeMultiply = limit / 10;
                                if (result < limitBeforeMultiply) {
                                    break;
                                }
                            }
                            long scaled = 10 * result;
                            long digitValue = digit;
                            // Example: for "-9223372036854775808" the last step lands exactly on
                            // Long.MIN_VALUE and is accepted. "9223372036854775808" fails here
                            // because it is one past Long.MAX_VALUE.
                            if (scaled < limit + digitValue) {
                                break;
                            }
                            index++;
                            result = scaled - digitValue;
                        }
                    }
                }
                parsed = null;
            }
            if (parsed == null) {
                throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
            }
            defaultValue = parsed;
            if (minValue > defaultValue || defaultValue > maxValue) {
                throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue
                        + ", but is '" + defaultValue + "'");
            }
        }
        return defaultValue;
    }

    /**
     * Flag bit 4 raises the lower bound to 1, and flag bit 8 lifts the upper bound to
     * Integer.MAX_VALUE. Both bounds are ints, so narrowing the checked long never cuts it.
     */
    public static int getIntProperty(String name, int defaultValue, int minValue, int maxValue, int flags) {
        return (int) AppUtils.getLongProperty(name, defaultValue, (flags & 4) != 0 ? 1 : minValue, (flags & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    /**
     * The source must also be an x0_2, whose g() result is passed along with it; otherwise the
     * cast throws.
     */
    public static a1.c_2 wrapLifecycle(s_2 source) {
        return new a1.c_2(source, ((x0_2) source).g());
    }

    /**
     * Returns null for every input once context passes the null check.
     */
    public androidx.fragment.app.t_2 getSynchronousResult(ComponentActivity context, Object input) {
        AppUtils.checkParameterNotNull(context, "context");
        return null;
    }

    /**
     * Looks up the request code registered under the launcher's key and records the key as
     * launched before dispatching. If dispatch throws, the key is removed again before the
     * exception goes on, so registry.d lists only launches that went through.
     */
    public void launchActivityResult(Object input) {
        // Works only on a c.f_2 instance; any other subclass fails at this cast.
        c.f_2 launcher = (c.f_2) this;
        AppUtils contract = launcher.j;
        String key = launcher.i;
        c.g_2 registry = launcher.h;
        Object requestCode = registry.b.get(key);
        // A key with no registered code throws here, before anything is recorded.
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract
                    + " and input " + input
                    + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        int code = ((Number) requestCode).intValue();
        ArrayList launchedKeys = registry.d;
        launchedKeys.add(key);
        try {
            registry.b(code, contract, input);
        } catch (Exception e) {
            launchedKeys.remove(key);
            throw e;
        }
    }

    public abstract void onResultReady(g.f_2 result);

    public abstract void replaceItem(r.e_2 target, r.e_2 actual);

    public abstract void onThreadChanged(r.e_2 event, Thread thread);

    public abstract boolean acceptItem(r.f_2 item, r.c_2 listener);

    public abstract boolean applyToItem(r.f_2 item, Object value, Object extra);

    public abstract boolean swapWaiters(r.f_2 item, r.e_2 expected, r.e_2 replacement);

    public abstract void updateViewport(float width, float height, RenderTarget target);
}
