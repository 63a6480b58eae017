package app.astro;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Shared helpers. The application key is stored as hex: the 16-byte IV, then the AES/CBC cipher
 * text of the unlock label, padded with spaces to whole blocks (the key takes no padding).
 */
public final class AstroUtils {

    private AstroUtils() {
    }

    /**
     * Encrypts the unlock label with key, which the keystore gives a fresh IV, and returns the hex
     * of IV and cipher text.
     */
    public static String encryptAesHexWithIv(SecretKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        StringBuilder label = new StringBuilder("525509b5-9566-4644-8a29-f06c68c20c86");
        while (label.length() % 16 != 0) {
            label.append(' ');
        }
        byte[] encrypted = cipher.doFinal(label.toString().getBytes(StandardCharsets.UTF_8));
        return toHex(cipher.getIV()) + toHex(encrypted);
    }

    /**
     * Reverses encryptAesHexWithIv: the first 32 hex digits are the IV. A null key or text that is
     * not such hex throws.
     */
    public static String decrypt(String hex, SecretKey key) throws GeneralSecurityException {
        byte[] data = fromHex(hex);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        byte[] plain = cipher.doFinal(data, 16, data.length - 16);
        return new String(plain, StandardCharsets.UTF_8).trim();
    }

    /**
     * IAU abbreviation of the zodiac sign for an angle in degrees, in 30 degree steps from 0 =
     * Aries; any angle is wrapped into 0..360 first.
     */
    public static String zodiacSignOf(double degrees) {
        String[] signs = {"Ari", "Tau", "Gem", "Cnc", "Leo", "Vir", "Lib", "Sco", "Sgr", "Cap", "Aqr", "Psc"};
        double wrapped = ((degrees % 360.0) + 360.0) % 360.0;
        return signs[(int) (wrapped / 30.0) % 12];
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return builder.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** A picture from the app's assets, or null when it can't be read. */
    public static android.graphics.drawable.Drawable loadAssetBitmap(android.content.Context context, String path) {
        try (java.io.InputStream stream = context.getAssets().open(path)) {
            return new android.graphics.drawable.BitmapDrawable(context.getResources(), android.graphics.BitmapFactory.decodeStream(stream));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Where each moon of planet stands on its orbit at now, in degrees: its mean longitude at J2000
     * (one a line in the asset PlanetsMoons3Dassets/<planet>moons.txt) advanced by its rate in
     * degrees a second.
     */
    public static float[] loadSatelliteAngles(String planet, float[] rates, java.util.Calendar now, android.content.res.AssetManager am) {
        float[] angles = new float[rates.length];
        // 2000-01-01 12:00 UTC
        double seconds = (now.getTimeInMillis() - 946728000000L) / 1000.0;
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
                am.open("PlanetsMoons3Dassets/" + planet.toLowerCase(java.util.Locale.ROOT) + "moons.txt")))) {
            for (int i = 0; i < rates.length; i++) {
                double angle = (Double.parseDouble(reader.readLine().trim()) + rates[i] * seconds) % 360.0;
                angles[i] = (float) (angle < 0 ? angle + 360.0 : angle);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return angles;
    }

    /**
     * The pose a fraction t of the way from a to b (t 0 gives a, 1 gives b), each offset and angle
     * in a straight line; null when either pose is null.
     */
    public static app.geometry.Transform interpolateVectors(app.geometry.Transform a, app.geometry.Transform b, float t) {
        if (a == null || b == null) {
            return null;
        }
        app.geometry.Transform pose = new app.geometry.Transform();
        pose.x = a.x + (b.x - a.x) * t;
        pose.y = a.y + (b.y - a.y) * t;
        pose.z = a.z + (b.z - a.z) * t;
        pose.zoom = a.zoom + (b.zoom - a.zoom) * t;
        pose.pitch = a.pitch + (b.pitch - a.pitch) * t;
        pose.roll = a.roll + (b.roll - a.roll) * t;
        return pose;
    }

    /**
     * Adds each constellation's alpha star (ConstellationData.alphaStars) to the star to
     * constellation table, so the star under the AR crosshair names its constellation.
     */
    public static void populateStarConstellations(java.util.Hashtable table) {
        app.hud.ConstellationData.initAlphaStars();
        for (java.util.Map.Entry<String, String> entry : app.hud.ConstellationData.alphaStars.entrySet()) {
            table.put(entry.getValue(), entry.getKey());
        }
    }
}
