/*
 * Keeps constellation lookup data in static fields: a table from star name to constellation, one
 * from constellation to a named star, one from constellation to a two-int index pair, a fixed-size
 * float array, and name lists for northern, southern and featured constellations. The three tables
 * start empty, and each init method fills its table only while that table is empty, so a second
 * call changes nothing. constellationOf reads only the star table, so initStarToConstellation must
 * run first or every lookup falls through to X. All fields are public and mutable, so every caller
 * shares one copy and can alter it.
 */
package app.hud;

import app.astro.AstroUtils;
import java.util.Hashtable;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and all its
 * data is reached through the class name. Two of its three tables, starIndexRanges and
 * starToConstellation, use the raw Hashtable type. Values read from them come back as Object, and
 * the reader must cast them: to String for star lookups, as constellationOf does, and to int[] for
 * index pairs. Only alphaStars is declared String to String.
 */
public abstract class ConstellationData {

    /**
     * Holds 4494 floats, all zero until written; nothing in this class writes to it. The field is
     * final only as a reference, so any code can overwrite its elements in place. The highest end
     * index stored in starIndexRanges is 4451, for VIRGO. That is below this length, so every pair
     * written there lies inside the array's bounds if used to index it.
     */
    public final static float[] coordinates = new float[4494];

    // maps each constellation to a {startIndex, endIndex} pair
    public final static Hashtable starIndexRanges = new Hashtable();

    // maps each star name to its Constellation
    public final static Hashtable starToConstellation = new Hashtable();

    //maps each constellation to its alpha star
    public final static Hashtable<String, String> alphaStars = new Hashtable<>();

    /**
     * Fills alphaStars with one star name per constellation, keyed by the same upper-case names
     * used in starIndexRanges and in the northern and southern lists. Many values are written
     * exactly as keys of starToConstellation, so a caller can go from a constellation to its star
     * and back: CASSIOPEIA gives Cih here, and Cih gives CASSIOPEIA there. The groups are not put
     * in alphabetical order, which makes no difference to lookups because a Hashtable keeps no
     * insertion order.
     */
    public static void initAlphaStars() {
        // The size check lets the fill run only when the table is empty: the first call inserts
        // every entry, and any later call sees a nonzero size and returns without touching the
        // table. A caller that clears alphaStars gets a full refill on the next call. A caller
        // that has already put even one entry of its own blocks the fill entirely, leaving only
        // that entry.
        if (alphaStars.size() == 0) {
            //hashtable constellation->alphastar
            alphaStars.put("CASSIOPEIA", "Cih");
            alphaStars.put("CENTAURUS", "Al Nair al Kent");
            alphaStars.put("CEPHEUS", "Alderamin");
            alphaStars.put("CETUS", "Baten Kaitos");
            alphaStars.put("CHAMAELEON", "Gamma Chamaeleontis");
            alphaStars.put("CIRCINUS", "Theta Circini");
            alphaStars.put("COLUMBA", "Wazn");
            alphaStars.put("COMA BERENICES", "Beta Comae Berenices");
            // The value keeps its trailing period, matching the key Delta Coronae Austra. written
            // in initStarToConstellation; a lookup with the word spelled out in full would not
            // match.
            alphaStars.put("CORONA AUSTRALIS", "Delta Coronae Austra.");
            alphaStars.put("CORONA BOREALIS", "Alphecca");
            alphaStars.put("CORVUS", "Minkar");
            alphaStars.put("CRATER", "Gamma Crater");
            alphaStars.put("CRUX", "Mimosa");
            alphaStars.put("CYGNUS", "Sadr");

            alphaStars.put("CAELUM", "Beta Caelum");
            alphaStars.put("CANES VENATICI", "Cor Caroli");
            alphaStars.put("CANIS MAJOR", "Sirius");
            alphaStars.put("CANCER", "Delta Cancri");
            alphaStars.put("CANIS MINOR", "Gomeisa");
            alphaStars.put("CAPRICORNUS", "Theta Capricorni");
            alphaStars.put("CARINA", "Avior");
            alphaStars.put("CAMELOPARDALIS", "Alpha Camelopardalis");
            // ANTILA is spelled this way as a key in every table and list of this class, so
            // lookups must use this spelling; any other spelling simply finds no entry.
            alphaStars.put("ANDROMEDA", "Mirach");
            alphaStars.put("ANTILA", "Alpha Antliae");
            alphaStars.put("APUS", "Delta1 Apodis");
            // Values with a parenthesised letter, such as Ancha (Theta), are single strings, and
            // the star table uses the identical string as its key. Round trips therefore work only
            // when the parentheses and the spacing inside them are kept exactly.
            alphaStars.put("AQUARIUS", "Ancha (Theta)");
            alphaStars.put("AQUILA", "Delta Aquilae");
            alphaStars.put("ARA", "Beta Arae");
            alphaStars.put("ARIES", "Hamal");
            alphaStars.put("AURIGA", "Capella");
            alphaStars.put("BOOTES", "Izar");
            alphaStars.put("DELPHINUS", "Rotanev (Beta)");
            alphaStars.put("DORADO", "Zeta Dorado");
            alphaStars.put("DRACO", "Theta Draconis");
            alphaStars.put("EQUULEUS", "Delta Equulei");
            alphaStars.put("ERIDANUS", "Tau9 Eridani");
            alphaStars.put("FORNAX", "Beta Fornax");
            alphaStars.put("GEMINI", "Iota Geminorum");
            alphaStars.put("GRUS", "Beta Gruis");
            alphaStars.put("HERCULES", "Cujam (Epsilon)");
            alphaStars.put("HOROLOGIUM", "Zeta Horologii");
            alphaStars.put("HYDRA", "Nu Hydrae");
            alphaStars.put("HYDRUS", "Head of Hydrus");
            alphaStars.put("INDUS", "Delta Indi");
            alphaStars.put("LACERTA", "5 Lacertae");
            alphaStars.put("LEO", "Algieba");
            alphaStars.put("LEO MINOR", "21 Leonis Minoris");
            alphaStars.put("LEPUS", "Arneb");
            alphaStars.put("LIBRA", "Zubenelgenubi");
            alphaStars.put("LUPUS", "Gamma Lupi");
            alphaStars.put("LYNX", "10 Ursae Majoris");
            alphaStars.put("LYRA", "Zeta1 Lyrae");
            alphaStars.put("MENSA", "Gamma Mensae");

            alphaStars.put("MICROSCOPIUM", "Epsilon Microscopii");
            alphaStars.put("MONOCEROS", "Delta Monocerotis");
            alphaStars.put("MUSCA", "Alpha Muscae");
            alphaStars.put("NORMA", "Delta Normae");
            alphaStars.put("OCTANS", "Beta Octantis");
            alphaStars.put("OPHIUCHUS", "Han");
            alphaStars.put("ORION", "Alnilan");
            alphaStars.put("PAVO", "Delta Pavonis");
            alphaStars.put("PEGASUS", "Markab");
            alphaStars.put("PERSEUS", "Mirfak");
            alphaStars.put("PHOENIX", "Beta Phoenicis");
            alphaStars.put("PICTOR", "Gamma Pictoris");
            alphaStars.put("PISCES", "Linteum (delta)");
            alphaStars.put("PISCIS AUSTRINUS", "Mu Piscis A");
            alphaStars.put("PUPPIS", "Pi Puppis");
            alphaStars.put("PYXIS", "Alpha Pyxidis");
            alphaStars.put("RETICULUM", "Alpha Reticuli");
            alphaStars.put("SAGITTA", "Delta Sagittae");
            alphaStars.put("SAGITTARIUS", "Kaus Borealis");
            alphaStars.put("SCORPIUS", "Antares");
            alphaStars.put("SCULPTOR", "Gamma Sculptoris");
            alphaStars.put("SCUTUM", "Delta Scuti");
            // SERPENS is split into two keys, SERPENS CAPUT and SERPENS CAUDA. Each has its own
            // star here and its own index pair in starIndexRanges, 3912 to 3965 and 3966 to 3989,
            // which sit end to end.
            alphaStars.put("SERPENS CAPUT", "Unukalhai");
            alphaStars.put("SERPENS CAUDA", "Alava");
            alphaStars.put("SEXTANS", "Beta Sextantis");
            alphaStars.put("TAURUS", "Hyadum I (Gamma)");
            alphaStars.put("TELESCOPIUM", "Alpha Telescopii");
            alphaStars.put("TRIANGULUM", "Mothallah");
            alphaStars.put("TRIANGULUM AUSTRALE", "Atria");
            alphaStars.put("TUCANA", "Epsilon Tucanae");
            alphaStars.put("URSA MAJOR", "Merak");
            alphaStars.put("URSA MINOR", "Ahfa al Farkadain (Z)");
            alphaStars.put("VELA", "Regor (Gamma)");
            alphaStars.put("VIRGO", "Porrima");
            alphaStars.put("VOLANS", "Epsilon Volantis");
            // VULPECULA is the last put. The table then holds 89 keys, exactly the names returned
            // by northernConstellations and southernConstellations together, since no key repeats
            // in this method.
            alphaStars.put("VULPECULA", "Anser (Alpha)");

        }

    }

    /**
     * Fills starToConstellation from star name to constellation, first with literal rows grouped
     * by constellation and then by passing the same table to
     * AstroUtils.populateStarConstellations. The values use the upper-case spellings keyed in
     * alphaStars and starIndexRanges, so a lookup result can be fed straight into those tables.
     * Until this runs, constellationOf returns X for every star.
     */
    public static void initStarToConstellation() {
        // Both the literal rows and the helper call sit inside this check. The literal rows make
        // the table nonempty before the helper is reached, so any later call skips both steps, and
        // the helper is called only on a call that found the table empty.
        if (starToConstellation.size() == 0) {
            // Keys are matched with String equality, so case, spacing, punctuation and digits all
            // count. A name typed in lower case, or with a different number of spaces, finds no
            // entry, and constellationOf answers X.
            starToConstellation.put("Schedar", "CASSIOPEIA");
            starToConstellation.put("Caph", "CASSIOPEIA");
            starToConstellation.put("Cih", "CASSIOPEIA");
            starToConstellation.put("Ruchbah", "CASSIOPEIA");
            starToConstellation.put("Segin", "CASSIOPEIA");
            // Al Nair al Kent, put a few rows below, is also the alphaStars value for CENTAURUS,
            // so the two tables agree on this constellation's chosen star.
            starToConstellation.put("Rigil Kentaurus", "CENTAURUS");
            starToConstellation.put("Hadar", "CENTAURUS");
            // Epsilon here, and Eta a few rows below, are bare letter names with no constellation
            // in them, so constellationOf("Eta") gives CENTAURUS. Any later row that puts the same
            // bare key would replace this value, since a Hashtable keeps one value per key.
            starToConstellation.put("Epsilon", "CENTAURUS");
            starToConstellation.put("Muhlifain", "CENTAURUS");
            starToConstellation.put("Al Nair al Kent", "CENTAURUS");
            starToConstellation.put("Mu Centauri", "CENTAURUS");
            starToConstellation.put("Upsilon1 Centauri", "CENTAURUS");
            starToConstellation.put("Phi Centauri", "CENTAURUS");
            starToConstellation.put("Eta", "CENTAURUS");
            starToConstellation.put("Chi Centauri", "CENTAURUS");
            starToConstellation.put("Psi Centauri", "CENTAURUS");
            starToConstellation.put("Menkent", "CENTAURUS");
            starToConstellation.put("Ke Kwan", "CENTAURUS");
            starToConstellation.put("Nu Centauri", "CENTAURUS");
            starToConstellation.put("Iota Centauri", "CENTAURUS");
            starToConstellation.put("d Centauri", "CENTAURUS");
            starToConstellation.put("n Centauri", "CENTAURUS");
            starToConstellation.put("Sigma Centauri", "CENTAURUS");
            starToConstellation.put("Pi Centauri", "CENTAURUS");
            starToConstellation.put("Delta Centauri", "CENTAURUS");
            starToConstellation.put("Rho Centauri", "CENTAURUS");
            starToConstellation.put("Omicron1 Centauri", "CENTAURUS");

            // Blank lines split the CEPHEUS rows into two runs, but both runs go into the same
            // table. The grouping is only layout: the order of puts matters only when a key
            // repeats, and then the last put wins.
            starToConstellation.put("Delta Cephei", "CEPHEUS");
            starToConstellation.put("Iota Cephei", "CEPHEUS");

            starToConstellation.put("Errai", "CEPHEUS");
            starToConstellation.put("Alphirk", "CEPHEUS");
            starToConstellation.put("Alderamin", "CEPHEUS");
            starToConstellation.put("Eta Cephei", "CEPHEUS");
            starToConstellation.put("Zeta Cephei", "CEPHEUS");
            starToConstellation.put("Theta Cephei", "CEPHEUS");
            starToConstellation.put("Mu Cephei", "CEPHEUS");
            starToConstellation.put("Epsilon Cephei", "CEPHEUS");

            starToConstellation.put("Tau Ceti", "CETUS");
            starToConstellation.put("Baten Kaitos", "CETUS");
            starToConstellation.put("Theta Ceti", "CETUS");
            starToConstellation.put("Dheneb", "CETUS");
            starToConstellation.put("Iota Ceti", "CETUS");
            starToConstellation.put("Diphda", "CETUS");
            starToConstellation.put("Mira", "CETUS");
            starToConstellation.put("Delta Ceti", "CETUS");
            starToConstellation.put("Kaffaljidhma", "CETUS");
            starToConstellation.put("Menkar", "CETUS");
            starToConstellation.put("Lambda Ceti", "CETUS");
            starToConstellation.put("Mu Ceti", "CETUS");
            starToConstellation.put("Xi2 Ceti", "CETUS");
            starToConstellation.put("Nu Ceti", "CETUS");

            // Numbered forms such as Delta1 keep the digit joined to the Greek letter with no
            // space, so Delta1 Chamaeleontis and Delta 1 Chamaeleontis are different keys.
            starToConstellation.put("Delta1 Chamaeleontis", "CHAMAELEON");
            starToConstellation.put("Beta Chamaeleontis", "CHAMAELEON");
            starToConstellation.put("Epsilon Chamaeleontis", "CHAMAELEON");
            starToConstellation.put("Gamma Chamaeleontis", "CHAMAELEON");
            starToConstellation.put("Theta Chamaeleontis", "CHAMAELEON");

            starToConstellation.put("Alpha Circini", "CIRCINUS");
            starToConstellation.put("Theta Circini", "CIRCINUS");
            starToConstellation.put("Beta Circini", "CIRCINUS");
            starToConstellation.put("Gamme Circini", "CIRCINUS");

            starToConstellation.put("Delta Columbae", "COLUMBA");
            starToConstellation.put("Gamma Columbae", "COLUMBA");
            starToConstellation.put("Wazn", "COLUMBA");
            starToConstellation.put("Phact", "COLUMBA");
            starToConstellation.put("Epsilon Columbae", "COLUMBA");
            starToConstellation.put("Eta Columbae", "COLUMBA");

            starToConstellation.put("Alpha Comae Berenices", "COMA BERENICES");
            starToConstellation.put("Beta Comae Berenices", "COMA BERENICES");
            starToConstellation.put("Gamma Comae Berenices", "COMA BERENICES");

            // Abbreviated names end in a period, as in Gamma Coronae Austra. The CORONA BOREALIS
            // rows below are shortened differently, to Boreal with no period, so each form must be
            // looked up exactly as written.
            starToConstellation.put("Gamma Coronae Austra.", "CORONA AUSTRALIS");
            starToConstellation.put("Alpha Coronae Austra.", "CORONA AUSTRALIS");
            starToConstellation.put("Delta Coronae Austra.", "CORONA AUSTRALIS");
            starToConstellation.put("Beta Coronae Austra.", "CORONA AUSTRALIS");
            starToConstellation.put("Theta Coronae Austra.", "CORONA AUSTRALIS");

            starToConstellation.put("Theta Coronae Boreal", "CORONA BOREALIS");
            starToConstellation.put("Beta Coronae Boreal", "CORONA BOREALIS");
            starToConstellation.put("Alphecca", "CORONA BOREALIS");
            starToConstellation.put("Gamma Coronae Boreal", "CORONA BOREALIS");
            starToConstellation.put("Delta Coronae Boreal", "CORONA BOREALIS");
            starToConstellation.put("Epsilon Coronae Boreal", "CORONA BOREALIS");
            starToConstellation.put("Iota Coronae Boreal", "CORONA BOREALIS");


            starToConstellation.put("Minkar", "CORVUS");
            starToConstellation.put("Kraz", "CORVUS");
            starToConstellation.put("Algorab", "CORVUS");
            starToConstellation.put("Gienah Ghurab", "CORVUS");
            starToConstellation.put("Alpha Corvi", "CORVUS");

            starToConstellation.put("Theta Crater", "CRATER");
            starToConstellation.put("Epsilon Crater", "CRATER");
            starToConstellation.put("Delta Crater", "CRATER");
            starToConstellation.put("Alpha Crater", "CRATER");
            starToConstellation.put("Beta Crater", "CRATER");
            starToConstellation.put("Gamma Crater", "CRATER");
            starToConstellation.put("Zeta Crater", "CRATER");
            starToConstellation.put("Iota Crater", "CRATER");
            // Delta Crater was put a few rows above. This second put replaces that value with the
            // same CRATER string, so the table's size and contents stay as they were. The same
            // happens further down for Iota Canis Majoris, Pi Andromedae, Delta1 Apodis, Capella
            // and Al Dhanab.
            starToConstellation.put("Delta Crater", "CRATER");

            starToConstellation.put("Mimosa", "CRUX");
            starToConstellation.put("Delta Crucis", "CRUX");
            starToConstellation.put("Gacrux", "CRUX");
            starToConstellation.put("Acrux", "CRUX");

            starToConstellation.put("Albireo", "CYGNUS");

            starToConstellation.put("Sadr","CYGNUS");
            starToConstellation.put("Deneb","CYGNUS");
            starToConstellation.put("Delta Cygni","CYGNUS");
            starToConstellation.put("Gienah","CYGNUS");
            starToConstellation.put("Zeta Cygni","CYGNUS");
            starToConstellation.put("Nu Cygni","CYGNUS");
            starToConstellation.put("Omicron2 Cygni","CYGNUS");
            starToConstellation.put("Iota Cygni","CYGNUS");
            starToConstellation.put("Kappa Cygni","CYGNUS");

            starToConstellation.put("Gamma Caelum", "CAELUM");
            starToConstellation.put("Beta Caelum", "CAELUM");
            starToConstellation.put("Alpha Caelum", "CAELUM");
            starToConstellation.put("Delta Caelum", "CAELUM");

            // CANES VENATICI has only two rows, Chara and Cor Caroli. Cor Caroli is its alphaStars
            // value, and starIndexRanges gives it {0, 0}.
            starToConstellation.put("Chara", "CANES VENATICI");
            starToConstellation.put("Cor Caroli", "CANES VENATICI");

            starToConstellation.put("Mirzam", "CANIS MAJOR");
            starToConstellation.put("Sirius", "CANIS MAJOR");
            starToConstellation.put("Wezen", "CANIS MAJOR");
            starToConstellation.put("Aludra", "CANIS MAJOR");
            starToConstellation.put("Nu2 Canis Majoris", "CANIS MAJOR");
            starToConstellation.put("Omicron1 Canis Majoris", "CANIS MAJOR");
            starToConstellation.put("Adhara", "CANIS MAJOR");
            starToConstellation.put("Iota Canis Majoris", "CANIS MAJOR");
            starToConstellation.put("Gamma Canis Majoris", "CANIS MAJOR");
            starToConstellation.put("Theta Canis Majoris", "CANIS MAJOR");
            starToConstellation.put("Iota Canis Majoris", "CANIS MAJOR");

            starToConstellation.put("Iota Cancri", "CANCER");
            starToConstellation.put("Gamma Cancri", "CANCER");
            starToConstellation.put("Delta Cancri", "CANCER");
            starToConstellation.put("Alpha Cancri", "CANCER");
            starToConstellation.put("Altarf", "CANCER");

            // CANIS MINOR has two rows, Procyon and Gomeisa. Its index pair, 732 to 737, is among
            // the narrowest in starIndexRanges.
            starToConstellation.put("Procyon", "CANIS MINOR");
            starToConstellation.put("Gomeisa", "CANIS MINOR");

            starToConstellation.put("Deneb Algedi", "CAPRICORNUS");
            starToConstellation.put("Nashira", "CAPRICORNUS");
            starToConstellation.put("Theta Capricorni", "CAPRICORNUS");
            starToConstellation.put("Algedi", "CAPRICORNUS");
            starToConstellation.put("Dabih", "CAPRICORNUS");
            starToConstellation.put("Psi Capricorni", "CAPRICORNUS");
            starToConstellation.put("Omega Capricorni", "CAPRICORNUS");
            starToConstellation.put("Zeta Capricorni", "CAPRICORNUS");
            starToConstellation.put("Epsilon Capricorni", "CAPRICORNUS");

            starToConstellation.put("Canopus", "CARINA");
            starToConstellation.put("Miaplacidus", "CARINA");
            starToConstellation.put("Omega Carinae", "CARINA");
            starToConstellation.put("Theta Carinae", "CARINA");
            // Lower-case letter names such as p Carinae and q Carinae are keys distinct from their
            // upper-case forms, so P Carinae would find no entry.
            starToConstellation.put("p Carinae", "CARINA");
            starToConstellation.put("q Carinae", "CARINA");
            starToConstellation.put("Aspidiske", "CARINA");
            starToConstellation.put("Avior", "CARINA");
            starToConstellation.put("Chi Carinae", "CARINA");
            starToConstellation.put("u Carinae", "CARINA");
            starToConstellation.put("x Carinae", "CARINA");
            starToConstellation.put("y Carinae", "CARINA");
            starToConstellation.put("z2 Carinae", "CARINA");
            starToConstellation.put("z1 Carinae", "CARINA");

            starToConstellation.put("Beta Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("Alpha Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("Gamma Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("7 Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("L Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("M Camelopardalis", "CAMELOPARDALIS");
            // Catalogue identifiers are stored as written. HIP17854 has no space after HIP, while
            // the HD keys further down, such as HD 40409, keep one, so each kind must be looked up
            // in its own form.
            starToConstellation.put("HIP17854", "CAMELOPARDALIS");
            starToConstellation.put("BE Camelopardalis", "CAMELOPARDALIS");
            starToConstellation.put("CS Camelopardalis", "CAMELOPARDALIS");

            // The ANDROMEDA keys mix proper names such as Alpheratz, Greek-letter names such as
            // Delta Andromedae, and a numbered name with parentheses, 51 (Nembus); each matches
            // only in exactly this form. Mirach, the ANDROMEDA value in alphaStars, is one of
            // these keys.
            starToConstellation.put("Alpheratz", "ANDROMEDA");
            starToConstellation.put("Delta Andromedae", "ANDROMEDA");
            starToConstellation.put("Mirach", "ANDROMEDA");
            starToConstellation.put("Almach", "ANDROMEDA");
            starToConstellation.put("Eta Andromedae", "ANDROMEDA");
            starToConstellation.put("Zeta Andromedae", "ANDROMEDA");
            starToConstellation.put("Epsilon Andromedae", "ANDROMEDA");
            starToConstellation.put("Pi Andromedae", "ANDROMEDA");
            starToConstellation.put("Iota Andromedae", "ANDROMEDA");
            starToConstellation.put("Kappa Andromedae", "ANDROMEDA");
            starToConstellation.put("Lambda Andromedae", "ANDROMEDA");
            starToConstellation.put("Omicron Andromedae", "ANDROMEDA");
            starToConstellation.put("Pi Andromedae", "ANDROMEDA");
            starToConstellation.put("Mu Andromedae", "ANDROMEDA");
            starToConstellation.put("Nu Andromedae", "ANDROMEDA");
            starToConstellation.put("Phi Andromedae", "ANDROMEDA");
            starToConstellation.put("51 (Nembus)", "ANDROMEDA");

            starToConstellation.put("Epsilon Antliae", "ANTILA");
            starToConstellation.put("Alpha Antliae", "ANTILA");
            starToConstellation.put("Iota Antliae", "ANTILA");

            starToConstellation.put("Alpha Apodis", "APUS");
            starToConstellation.put("Delta1 Apodis", "APUS");
            starToConstellation.put("Gamma Apodis", "APUS");
            starToConstellation.put("Beta Apodis", "APUS");
            starToConstellation.put("Delta1 Apodis", "APUS");

            // Several AQUARIUS keys carry a Greek letter in parentheses after the name, such as
            // Albali (Epsilon). The whole string, parentheses included, is the key, so Albali
            // alone finds no entry unless some other row adds it.
            starToConstellation.put("Albali (Epsilon)", "AQUARIUS");
            starToConstellation.put("Sadalsuud", "AQUARIUS");
            starToConstellation.put("Sadalmelik", "AQUARIUS");
            starToConstellation.put("Seat (Pi)", "AQUARIUS");
            starToConstellation.put("Zeta Aquarii", "AQUARIUS");
            starToConstellation.put("Eta Aquarii", "AQUARIUS");
            starToConstellation.put("Sadachbia (Gamma)", "AQUARIUS");
            starToConstellation.put("Iota Aquarii", "AQUARIUS");
            starToConstellation.put("Ancha (Theta)", "AQUARIUS");
            starToConstellation.put("Lambda Aquarii", "AQUARIUS");
            starToConstellation.put("Tau2 Aquarii", "AQUARIUS");
            starToConstellation.put("Skat", "AQUARIUS");
            starToConstellation.put("Psi2 Aquarii", "AQUARIUS");
            starToConstellation.put("Phi Aquarii", "AQUARIUS");
            starToConstellation.put("88 Aquarii", "AQUARIUS");
            starToConstellation.put("98 Aquarii", "AQUARIUS");

            starToConstellation.put("Althalimain", "AQUILA");
            starToConstellation.put("Delta Aquilae", "AQUILA");
            starToConstellation.put("Tarazed", "AQUILA");
            starToConstellation.put("Altair", "AQUILA");
            starToConstellation.put("Alshain (Beta)", "AQUILA");
            starToConstellation.put("Deneb el Okab", "AQUILA");
            starToConstellation.put("Eta Aquilae", "AQUILA");
            starToConstellation.put("Theta Aquilae", "AQUILA");
            starToConstellation.put("Iota Aquilae", "AQUILA");
            starToConstellation.put("Epsilon Aquilae", "AQUILA");
            starToConstellation.put("12 Aquilae (Bered)", "AQUILA");

            starToConstellation.put("Beta Arae", "ARA");
            starToConstellation.put("Choo", "ARA");
            starToConstellation.put("Epsilon1 Arae", "ARA");
            starToConstellation.put("Zeta Arae", "ARA");
            starToConstellation.put("Eta Arae", "ARA");
            starToConstellation.put("Delta Arae", "ARA");
            starToConstellation.put("Gamma Arae", "ARA");
            starToConstellation.put("Theta Arae", "ARA");

            starToConstellation.put("Mesarthim (Gamma)", "ARIES");
            starToConstellation.put("Sheratan", "ARIES");
            starToConstellation.put("Hamal", "ARIES");
            starToConstellation.put("41 Arietis", "ARIES");

            starToConstellation.put("Capella", "AURIGA");
            starToConstellation.put("Hoedus II", "AURIGA");
            starToConstellation.put("Hassaleh", "AURIGA");
            starToConstellation.put("Theta Aurigae", "AURIGA");
            starToConstellation.put("Menkaliman", "AURIGA");
            starToConstellation.put("Capella", "AURIGA");
            starToConstellation.put("Delta Aurigae", "AURIGA");
            starToConstellation.put("Almaaz", "AURIGA");
            starToConstellation.put("Haedus (Zeta)", "AURIGA");

            starToConstellation.put("Arcturus", "BOOTES");
            starToConstellation.put("Izar", "BOOTES");
            starToConstellation.put("Delta Bootis", "BOOTES");
            starToConstellation.put("Nekkar", "BOOTES");
            starToConstellation.put("Seginus", "BOOTES");
            starToConstellation.put("Hemelein Prima (Rho)", "BOOTES");
            starToConstellation.put("Muphrid", "BOOTES");
            starToConstellation.put("Tau Bootis", "BOOTES");
            starToConstellation.put("Zeta Bootis", "BOOTES");
            starToConstellation.put("Asellus3 (Kappa)", "BOOTES");
            starToConstellation.put("Asellus1 (Theta)", "BOOTES");
            starToConstellation.put("Lambda Bootis", "BOOTES");

            // Letter names inside parentheses vary in case, as (epsi.) and (alpha) here against
            // (Beta) in Rotanev (Beta). Since keys compare exactly, the case inside the
            // parentheses must match too.
            starToConstellation.put("Deneb Dulfim (epsi.)", "DELPHINUS");
            starToConstellation.put("Rotanev (Beta)", "DELPHINUS");
            starToConstellation.put("Sualocin (alpha)", "DELPHINUS");
            starToConstellation.put("Gamma Delphini", "DELPHINUS");
            starToConstellation.put("Delta Delphini", "DELPHINUS");

            starToConstellation.put("Gamma Dorado", "DORADO");
            starToConstellation.put("Alpha Doradus", "DORADO");
            starToConstellation.put("Zeta Dorado", "DORADO");
            starToConstellation.put("Beta Dorado", "DORADO");
            starToConstellation.put("HD 40409", "DORADO");
            starToConstellation.put("Delta Dorado", "DORADO");

            starToConstellation.put("Gianfar (Lambda)", "DRACO");
            starToConstellation.put("Kappa Draconis", "DRACO");
            starToConstellation.put("Thuban (alpha)", "DRACO");
            starToConstellation.put("Edasich", "DRACO");
            starToConstellation.put("Theta Draconis", "DRACO");
            starToConstellation.put("Aldhibain", "DRACO");
            starToConstellation.put("Aldhibah", "DRACO");
            starToConstellation.put("Phi Draconis", "DRACO");
            starToConstellation.put("Altais", "DRACO");
            starToConstellation.put("Grumium (Xi)", "DRACO");
            starToConstellation.put("Kuma (Nu2)", "DRACO");
            starToConstellation.put("Rastaban", "DRACO");
            starToConstellation.put("Eltanin", "DRACO");
            starToConstellation.put("Tyl (Epsilon)", "DRACO");
            starToConstellation.put("Chi Draconis", "DRACO");

            starToConstellation.put("Kitalpha", "EQUULEUS");
            starToConstellation.put("Delta Equulei", "EQUULEUS");

            // ERIDANUS has the longest run of rows in this method, and its index pair, 1590 to
            // 1763, is also the widest in starIndexRanges. Each numbered Tau and Upsilon star is
            // its own key.
            starToConstellation.put("Achernar", "ERIDANUS");
            starToConstellation.put("Chi Eridani", "ERIDANUS");
            starToConstellation.put("Kappa Eridani", "ERIDANUS");
            starToConstellation.put("HD 16754", "ERIDANUS");
            starToConstellation.put("Iota Eridani", "ERIDANUS");
            starToConstellation.put("Acamar", "ERIDANUS");
            starToConstellation.put("82 G. Eridani", "ERIDANUS");
            starToConstellation.put("HD 22663", "ERIDANUS");
            starToConstellation.put("HD 24071", "ERIDANUS");
            starToConstellation.put("Upsilon4 Eridani", "ERIDANUS");
            starToConstellation.put("Upsilon3 Eridani", "ERIDANUS");
            starToConstellation.put("Upsilon2 Eridani", "ERIDANUS");
            starToConstellation.put("Upsilon1 Eridani", "ERIDANUS");
            starToConstellation.put("Tau9 Eridani", "ERIDANUS");
            starToConstellation.put("Tau8 Eridani", "ERIDANUS");
            starToConstellation.put("Tau6 Eridani", "ERIDANUS");
            starToConstellation.put("Tau5 Eridani", "ERIDANUS");
            starToConstellation.put("Tau4 Eridani", "ERIDANUS");
            starToConstellation.put("Tau3 Eridani", "ERIDANUS");
            starToConstellation.put("Tau1 Eridani", "ERIDANUS");
            starToConstellation.put("Azha (Eta)", "ERIDANUS");
            starToConstellation.put("Ran (Epsilon)", "ERIDANUS");
            starToConstellation.put("Rana", "ERIDANUS");
            starToConstellation.put("Pi Eridani", "ERIDANUS");
            starToConstellation.put("Zaurak", "ERIDANUS");
            starToConstellation.put("Beid (Omicron1)", "ERIDANUS");
            starToConstellation.put("Nu Eridani", "ERIDANUS");
            starToConstellation.put("Mu Eridani", "ERIDANUS");
            starToConstellation.put("Kursa", "ERIDANUS");

            starToConstellation.put("Dalim (alpha)", "FORNAX");
            starToConstellation.put("Beta Fornax", "FORNAX");
            starToConstellation.put("Nu Fornax", "FORNAX");

            starToConstellation.put("Alhena", "GEMINI");
            starToConstellation.put("Zeta Geminorum", "GEMINI");
            starToConstellation.put("Wasat", "GEMINI");
            starToConstellation.put("Upsilon Geminorum", "GEMINI");
            starToConstellation.put("Iota Geminorum", "GEMINI");
            starToConstellation.put("Tau Geminorum", "GEMINI");
            starToConstellation.put("Mebsuta", "GEMINI");
            starToConstellation.put("Tejat", "GEMINI");
            starToConstellation.put("Propus", "GEMINI");
            starToConstellation.put("Nu Geminorum", "GEMINI");
            starToConstellation.put("Lambda Geminorum", "GEMINI");
            starToConstellation.put("Alzirr", "GEMINI");
            starToConstellation.put("Pollux", "GEMINI");
            starToConstellation.put("Kappa Geminorum", "GEMINI");
            starToConstellation.put("Castor", "GEMINI");
            starToConstellation.put("Theta Geminorum", "GEMINI");
            starToConstellation.put("1 Geminorum", "GEMINI");

            starToConstellation.put("Zeta Grus", "GRUS");
            starToConstellation.put("Epsilon Gruis", "GRUS");
            starToConstellation.put("Al Dhanab", "GRUS");
            starToConstellation.put("Al Na'ir", "GRUS");
            starToConstellation.put("Delta Grus", "GRUS");
            starToConstellation.put("Mu1 Grus", "GRUS");
            starToConstellation.put("Lambda Grus", "GRUS");
            starToConstellation.put("Al Dhanab", "GRUS");
            starToConstellation.put("Beta Gruis", "GRUS");

            starToConstellation.put("Iota Herculis", "HERCULES");
            starToConstellation.put("Theta Herculis", "HERCULES");
            starToConstellation.put("Rho1 Herculis", "HERCULES");
            starToConstellation.put("Pi Herculis", "HERCULES");
            starToConstellation.put("Cujam (Epsilon)", "HERCULES");
            starToConstellation.put("Sarin", "HERCULES");
            starToConstellation.put("Maasym (Lambda)", "HERCULES");
            starToConstellation.put("Mu Herculis", "HERCULES");
            starToConstellation.put("Xi Herculis", "HERCULES");
            starToConstellation.put("Omicron Herculis", "HERCULES");
            starToConstellation.put("Rasalgethi", "HERCULES");
            starToConstellation.put("Kornephoros", "HERCULES");
            starToConstellation.put("Zeta Herculis", "HERCULES");
            starToConstellation.put("Eta Herculis", "HERCULES");
            starToConstellation.put("Sigma Herculis", "HERCULES");
            starToConstellation.put("Rukbalgethi Shemali", "HERCULES");
            starToConstellation.put("Ho Keen (Gamma)", "HERCULES");
            starToConstellation.put("Omega Herculis", "HERCULES");
            starToConstellation.put("29 Herculis", "HERCULES");
            starToConstellation.put("Phi Herculis", "HERCULES");
            starToConstellation.put("Chi Herculis", "HERCULES");

            starToConstellation.put("Alpha Horologii", "HOROLOGIUM");
            starToConstellation.put("Iota Horologii", "HOROLOGIUM");
            starToConstellation.put("Nu Horologii", "HOROLOGIUM");
            starToConstellation.put("Zeta Horologii", "HOROLOGIUM");
            starToConstellation.put("Mu Horologii", "HOROLOGIUM");
            starToConstellation.put("Beta Horologii", "HOROLOGIUM");

            starToConstellation.put("Rho Hydrae", "HYDRA");
            starToConstellation.put("Eta Hydrae", "HYDRA");
            starToConstellation.put("Sigma Hydrae", "HYDRA");
            starToConstellation.put("Delta Hydrae", "HYDRA");
            starToConstellation.put("Epsilon Hydrae", "HYDRA");
            starToConstellation.put("Zeta Hydrae", "HYDRA");
            starToConstellation.put("Theta Hydrae", "HYDRA");
            starToConstellation.put("Iota Hydrae", "HYDRA");
            starToConstellation.put("Alphard", "HYDRA");
            starToConstellation.put("Upsilon1 Hydrae", "HYDRA");
            starToConstellation.put("Lambda Hydrae", "HYDRA");
            starToConstellation.put("Mu Hydrae", "HYDRA");
            starToConstellation.put("Nu Hydrae", "HYDRA");
            starToConstellation.put("Xi Hydrae", "HYDRA");
            starToConstellation.put("Beta Hydrae", "HYDRA");
            starToConstellation.put("Gamma Hydrae", "HYDRA");
            starToConstellation.put("Pi Hydrae", "HYDRA");
            starToConstellation.put("58 Hydrae", "HYDRA");

            starToConstellation.put("Beta Hydri", "HYDRUS");
            starToConstellation.put("Head of Hydrus", "HYDRUS");
            starToConstellation.put("Gamma Hydri", "HYDRUS");

            // INDUS has four rows here but the pair {0, 0} in starIndexRanges. A constellation can
            // have star rows without a nonzero index pair, and the reverse also occurs: SAGITTA
            // has a pair but no literal rows.
            starToConstellation.put("Persian", "INDUS");
            starToConstellation.put("Beta Indi", "INDUS");
            starToConstellation.put("Delta Indi", "INDUS");
            starToConstellation.put("Theat Indi", "INDUS");

            starToConstellation.put("Alpha Lacertae", "LACERTA");
            starToConstellation.put("Beta Lacertae", "LACERTA");
            starToConstellation.put("4 Lacertae", "LACERTA");
            starToConstellation.put("5 Lacertae", "LACERTA");
            starToConstellation.put("11 Lacertae", "LACERTA");
            starToConstellation.put("6 Lacertae", "LACERTA");
            starToConstellation.put("2 Lacertae", "LACERTA");
            starToConstellation.put("HD 211073", "LACERTA");
            starToConstellation.put("1 Lacertae", "LACERTA");

            // Algieba, a few rows down, is the alphaStars value for LEO. LEO's index pair is 2292
            // to 2351, which is 60 slots with both ends counted.
            starToConstellation.put("Regulus", "LEO");
            starToConstellation.put("Eta Leonis", "LEO");
            starToConstellation.put("Chort", "LEO");
            starToConstellation.put("Denebola", "LEO");
            starToConstellation.put("Zosma", "LEO");
            starToConstellation.put("Algieba", "LEO");
            starToConstellation.put("Adhafera", "LEO");
            starToConstellation.put("Rasalas (Mu)", "LEO");
            starToConstellation.put("Ras Elased Austr.", "LEO");
            starToConstellation.put("Kappa Leonis", "LEO");
            starToConstellation.put("Alterf (Lambda)", "LEO");
            starToConstellation.put("Iota Leonis", "LEO");
            starToConstellation.put("Shang Tseang (Sigma)", "LEO");

            // Keys that start with a digit, such as 21 Leonis Minoris, the alphaStars value for
            // LEO MINOR, are ordinary strings; no number is parsed out of them.
            starToConstellation.put("10 Leonis Minoris", "LEO MINOR");
            starToConstellation.put("21 Leonis Minoris", "LEO MINOR");
            starToConstellation.put("30 Leonis Minoris", "LEO MINOR");
            starToConstellation.put("Praecipua (46)", "LEO MINOR");
            starToConstellation.put("Beta Leonis Minoris", "LEO MINOR");

            starToConstellation.put("Arneb", "LEPUS");
            starToConstellation.put("Mu Leporis", "LEPUS");
            starToConstellation.put("Epsilon Leporis", "LEPUS");
            starToConstellation.put("Nihal", "LEPUS");
            starToConstellation.put("Zeta Leporis", "LEPUS");
            starToConstellation.put("Eta Leporis", "LEPUS");
            starToConstellation.put("Theta Leporis", "LEPUS");
            starToConstellation.put("Delta Leporis", "LEPUS");
            starToConstellation.put("Gamma Leporis", "LEPUS");
            starToConstellation.put("Lambda Leporis", "LEPUS");
            starToConstellation.put("Kappa Leporis", "LEPUS");

            starToConstellation.put("Zubeneschamali", "LIBRA");
            starToConstellation.put("Zubenelgenubi", "LIBRA");
            starToConstellation.put("Brachium", "LIBRA");
            starToConstellation.put("Gamma Librae", "LIBRA");
            starToConstellation.put("Upsilon Librae", "LIBRA");
            starToConstellation.put("Tau Librae", "LIBRA");

            // constellationOf does a whole-key lookup, so Men matches only this row and not longer
            // names that begin with it.
            starToConstellation.put("Men", "LUPUS");
            starToConstellation.put("Zeta Lupi", "LUPUS");
            starToConstellation.put("Mu Lupi", "LUPUS");
            starToConstellation.put("Epsilon Lupi", "LUPUS");
            starToConstellation.put("Gamma Lupi", "LUPUS");
            starToConstellation.put("Eta Lupi", "LUPUS");
            starToConstellation.put("Xi Lupi", "LUPUS");
            starToConstellation.put("Phi1 Lupi", "LUPUS");
            starToConstellation.put("Delta Lupi", "LUPUS");
            starToConstellation.put("Ke Kouan", "LUPUS");

            starToConstellation.put("Alpha Lyncis", "LYNX");
            starToConstellation.put("38 Lyncis", "LYNX");
            starToConstellation.put("HD 77912", "LYNX");
            // 10 Ursae Majoris maps to LYNX, not URSA MAJOR, and is also the alphaStars value for
            // LYNX, so constellationOf on that value gives LYNX. The star's name is never used to
            // work out its constellation.
            starToConstellation.put("10 Ursae Majoris", "LYNX");
            starToConstellation.put("Alsciaukat (31)", "LYNX");
            starToConstellation.put("21 Lyncis", "LYNX");
            starToConstellation.put("15 Lyncis", "LYNX");
            starToConstellation.put("2 Lyncis", "LYNX");

            starToConstellation.put("Vega", "LYRA");
            starToConstellation.put("Zeta1 Lyrae", "LYRA");
            starToConstellation.put("Delta2 Lyrae", "LYRA");
            starToConstellation.put("Sulaphat", "LYRA");
            starToConstellation.put("Sheliak", "LYRA");
            starToConstellation.put("Epsilon Lyrae", "LYRA");

            starToConstellation.put("Alpha Mensae", "MENSA");
            starToConstellation.put("Gamma Mensae", "MENSA");
            starToConstellation.put("Beta Mensae", "MENSA");

            starToConstellation.put("Gamma Microscopii", "MICROSCOPIUM");
            starToConstellation.put("Epsilon Microscopii", "MICROSCOPIUM");
            starToConstellation.put("Theta1 Microscopii", "MICROSCOPIUM");

            starToConstellation.put("Alpha Monocerotis", "MONOCEROS");
            starToConstellation.put("Zeta Monocerotis", "MONOCEROS");
            starToConstellation.put("Delta Monocerotis", "MONOCEROS");
            starToConstellation.put("Beta Monocerotis", "MONOCEROS");
            starToConstellation.put("Gamma Monocerotis", "MONOCEROS");
            starToConstellation.put("18 Monocerotis", "MONOCEROS");
            // The trailing A is joined to the name with no space and is part of the key.
            starToConstellation.put("Epsilon MonocerotisA", "MONOCEROS");
            starToConstellation.put("13 Monocerotis", "MONOCEROS");
            starToConstellation.put("S Monocerotis", "MONOCEROS");

            starToConstellation.put("Lambda Muscae", "MUSCA");
            starToConstellation.put("Epsilon Muscae", "MUSCA");
            starToConstellation.put("Alpha Muscae", "MUSCA");
            starToConstellation.put("Gamma Muscae", "MUSCA");
            starToConstellation.put("Delta Muscae", "MUSCA");
            starToConstellation.put("Beta Muscae", "MUSCA");

            starToConstellation.put("Gamma2 Normae", "NORMA");
            starToConstellation.put("Epsilon Normae", "NORMA");
            starToConstellation.put("Delta Normae", "NORMA");
            starToConstellation.put("Eta Normae", "NORMA");

            starToConstellation.put("Nu Octantis", "OCTANS");
            starToConstellation.put("Beta Octantis", "OCTANS");
            starToConstellation.put("Delta Octantis", "OCTANS");

            starToConstellation.put("Rasalhague", "OPHIUCHUS");
            starToConstellation.put("Kappa Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Marfik (Lambda)", "OPHIUCHUS");
            starToConstellation.put("Yed Prior", "OPHIUCHUS");
            starToConstellation.put("Yed Posterior", "OPHIUCHUS");
            starToConstellation.put("Upsilon Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Han", "OPHIUCHUS");
            starToConstellation.put("Sabik", "OPHIUCHUS");
            starToConstellation.put("Cebalrai", "OPHIUCHUS");
            starToConstellation.put("Tsung (Gamma)", "OPHIUCHUS");
            starToConstellation.put("Nu Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Theta Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("45 Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Phi Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Xi Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Psi Ophiuchi", "OPHIUCHUS");
            starToConstellation.put("Rho Ophiuchi", "OPHIUCHUS");

            // Alnilan, put a few rows down, is the alphaStars value for ORION, so looking that
            // value up here returns ORION.
            starToConstellation.put("Rigel", "ORION");
            starToConstellation.put("Algjebbah", "ORION");
            starToConstellation.put("Mintaka", "ORION");
            starToConstellation.put("Bellatrix", "ORION");
            starToConstellation.put("Meissa", "ORION");
            starToConstellation.put("Betelgeuse", "ORION");
            starToConstellation.put("Alnitak", "ORION");
            starToConstellation.put("Saiph", "ORION");
            starToConstellation.put("Alnilan", "ORION");
            starToConstellation.put("Mu Orionis", "ORION");
            starToConstellation.put("Xi Orionis", "ORION");
            starToConstellation.put("Chi2 Orionis", "ORION");
            starToConstellation.put("Chi1 Orionis", "ORION");
            starToConstellation.put("Nu Orionis", "ORION");
            starToConstellation.put("Tabit", "ORION");
            starToConstellation.put("Pi6 Orionis", "ORION");
            starToConstellation.put("Pi5 Orionis", "ORION");
            starToConstellation.put("Pi4 Orionis", "ORION");
            starToConstellation.put("Pi2 Orionis", "ORION");
            starToConstellation.put("Pi1 Orionis", "ORION");
            starToConstellation.put("Omicron2 Orionis", "ORION");
            starToConstellation.put("11 Orionis", "ORION");


            starToConstellation.put("Peacock", "PAVO");
            starToConstellation.put("Delta Pavonis", "PAVO");
            starToConstellation.put("Beta Pavonis", "PAVO");
            starToConstellation.put("Gamma Pavonis", "PAVO");
            starToConstellation.put("Epsilon Pavonis", "PAVO");
            starToConstellation.put("Lambda Pavonis", "PAVO");
            starToConstellation.put("Xi Pavonis", "PAVO");
            starToConstellation.put("Pi Pavonis", "PAVO");
            starToConstellation.put("Eta Pavonis", "PAVO");
            starToConstellation.put("Kappa Pavonis", "PAVO");
            starToConstellation.put("Zeta Pavonis", "PAVO");

            starToConstellation.put("Enif", "PEGASUS");
            starToConstellation.put("Baham", "PEGASUS");
            starToConstellation.put("Markab", "PEGASUS");
            starToConstellation.put("Algenib", "PEGASUS");
            starToConstellation.put("Scheat", "PEGASUS");
            starToConstellation.put("Matar", "PEGASUS");
            starToConstellation.put("Pi Pegasi", "PEGASUS");
            starToConstellation.put("Sadalbari", "PEGASUS");
            starToConstellation.put("Lambda Pegasi", "PEGASUS");
            starToConstellation.put("Iota Pegasi", "PEGASUS");
            starToConstellation.put("Kappa Pegasi", "PEGASUS");
            starToConstellation.put("Homam", "PEGASUS");

            starToConstellation.put("Omicron Persei", "PERSEUS");
            starToConstellation.put("Zeta Persei", "PERSEUS");
            starToConstellation.put("Menkib (Xi)", "PERSEUS");
            starToConstellation.put("Epsilon Persei", "PERSEUS");
            starToConstellation.put("Delta Persei", "PERSEUS");
            starToConstellation.put("Mirfak", "PERSEUS");
            starToConstellation.put("Gamma Persei", "PERSEUS");
            starToConstellation.put("Eta Persei", "PERSEUS");
            starToConstellation.put("Tau Persei", "PERSEUS");
            starToConstellation.put("Iota Persei", "PERSEUS");
            starToConstellation.put("Kappa Persei", "PERSEUS");
            starToConstellation.put("Algol", "PERSEUS");
            starToConstellation.put("Gorgonea Tertia", "PERSEUS");
            starToConstellation.put("Theta Persei", "PERSEUS");
            starToConstellation.put("Phi Persei", "PERSEUS");
            starToConstellation.put("48 Persei", "PERSEUS");
            starToConstellation.put("Mu Persei", "PERSEUS");
            starToConstellation.put("b Persei", "PERSEUS");
            starToConstellation.put("Lambda Persei", "PERSEUS");

            starToConstellation.put("Ankaa", "PHOENIX");
            starToConstellation.put("Beta Phoenicis", "PHOENIX");
            starToConstellation.put("Gamma Phoenicis", "PHOENIX");
            starToConstellation.put("Delta Phoenicis", "PHOENIX");
            starToConstellation.put("Zeta Phoenicis", "PHOENIX");
            starToConstellation.put("Epsilon Phoenicis", "PHOENIX");

            starToConstellation.put("Alpha Pictoris", "PICTOR");
            starToConstellation.put("Gamma Pictoris", "PICTOR");
            starToConstellation.put("Beta Pictoris", "PICTOR");

            starToConstellation.put("Phi Piscium", "PISCES");
            starToConstellation.put("Upsilon Piscium", "PISCES");
            starToConstellation.put("Tau Piscium", "PISCES");
            starToConstellation.put("Alpherg (Eta)", "PISCES");
            starToConstellation.put("Omicron Piscium", "PISCES");
            starToConstellation.put("Alrescha (Alpha)", "PISCES");
            starToConstellation.put("Nu Piscium", "PISCES");
            starToConstellation.put("Kaht (Epsilon)", "PISCES");
            starToConstellation.put("Linteum (delta)", "PISCES");
            starToConstellation.put("Dzaneb al Samkat (w)", "PISCES");
            starToConstellation.put("Iota Piscium", "PISCES");
            starToConstellation.put("Theta Piscium", "PISCES");
            starToConstellation.put("Simmah (Gamma)", "PISCES");
            starToConstellation.put("Kappa Piscium", "PISCES");
            starToConstellation.put("Lambda Piscium", "PISCES");

            // The PISCIS AUSTRINUS keys shorten the genitive to Piscis A. The alphaStars value Mu
            // Piscis A uses the same short form, so the two tables meet on that string.
            starToConstellation.put("Fomalhaut", "PISCIS AUSTRINUS");
            starToConstellation.put("Epsilon Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Tau Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Mu Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Theta Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Iota Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Beta Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Gamma Piscis A", "PISCIS AUSTRINUS");
            starToConstellation.put("Delta Piscis A", "PISCIS AUSTRINUS");

            starToConstellation.put("Nu Puppis", "PUPPIS");
            starToConstellation.put("Pi Puppis", "PUPPIS");
            starToConstellation.put("HD 60863 (p)", "PUPPIS");
            starToConstellation.put("k Puppis", "PUPPIS");
            starToConstellation.put("Asmidiske", "PUPPIS");
            starToConstellation.put("Turais", "PUPPIS");
            starToConstellation.put("Naos", "PUPPIS");
            starToConstellation.put("1 Puppis", "PUPPIS");
            starToConstellation.put("Omicron Puppis", "PUPPIS");

            starToConstellation.put("Gamma Pyxidis", "PYXIS");
            starToConstellation.put("Alpha Pyxidis", "PYXIS");
            starToConstellation.put("Beta Pyxidis", "PYXIS");

            starToConstellation.put("Delta Reticuli", "RETICULUM");
            starToConstellation.put("Beta Reticuli", "RETICULUM");
            starToConstellation.put("Alpha Reticuli", "RETICULUM");
            starToConstellation.put("Epsilon Reticuli", "RETICULUM");
            // The literal rows end with RETICULUM. Constellations from SAGITTA onward have
            // alphaStars values, such as Kaus Borealis and Antares, that no literal row uses as a
            // key. For those stars, constellationOf returns whatever the following AstroUtils call
            // put in the table, or X if it put nothing for them.
            starToConstellation.put("Iota Reticuli", "RETICULUM");

            // starToConstellation is populated from astro util
            AstroUtils.populateStarConstellations(starToConstellation);

        }
    }

    /**
     * Fills starIndexRanges with one {start, end} int pair per constellation, under the same
     * upper-case keys as alphaStars. Each put stores a clone because the scratch arrays temp,
     * temp1, temp2, temp3 and temp4 are rewritten for the next constellation. Without the clone,
     * every key filled from temp would share that one array and read BOOTES's {1344, 1379}, its
     * last contents. Pairs other than {0, 0} rise in the order they are put and never overlap.
     */
    public static void initStarIndexRanges() {
        // This uses the same emptiness guard as the other two init methods: repeat calls return at
        // once, and a pair put by another caller beforehand blocks this whole fill.
        if (starIndexRanges.size() == 0) {
            // With both ends counted, CASSIOPEIA's {0, 23} spans 24 slots. Every pair other than
            // {0, 0} has an even start and an odd end, so counted that way each spans an even
            // number of slots. For example, CEPHEUS, 24 to 83, spans 60, and CENTAURUS, 90 to 167,
            // spans 78.
            int[] temp = {0, 23};
            starIndexRanges.put("CASSIOPEIA", temp.clone());
            temp[0] = 24;
            temp[1] = 83;
            starIndexRanges.put("CEPHEUS", temp.clone());
            // CENTAURUS starts at 90, so 84 through 89, between CEPHEUS's end and this start, fall
            // in no range. Such gaps recur, for example 168 through 221 before CETUS.
            temp[0] = 90;
            temp[1] = 167;
            starIndexRanges.put("CENTAURUS", temp.clone());
            temp[0] = 222;
            temp[1] = 311;
            starIndexRanges.put("CETUS", temp.clone());

            // CHAMAELEON gets {0, 0}, as do many constellations below. That pair shares start 0
            // with CASSIOPEIA, so a reader that counts both ends would see one slot at index 0 for
            // each such constellation, the same slot CASSIOPEIA's range begins with.
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CHAMAELEON", temp.clone());
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CIRCINUS", temp.clone());

            // COLUMBA's 372 to 377 spans six slots with both ends counted. That is the narrowest
            // nonzero pair here, tied with CANIS MINOR's 732 to 737 and LIBRA's 2490 to 2495.
            temp[0] = 372;
            temp[1] = 377;
            starIndexRanges.put("COLUMBA", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("COMA BERENICES", temp.clone());
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CORONA AUSTRALIS", temp.clone());
            temp[0] = 426;
            temp[1] = 455;
            starIndexRanges.put("CORONA BOREALIS", temp.clone());

            temp[0] = 462;
            temp[1] = 485;
            starIndexRanges.put("CORVUS", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CRATER", temp.clone());
            temp[0] = 540;
            temp[1] = 551;
            starIndexRanges.put("CRUX", temp.clone());
            // CRUX ends at 551 and CYGNUS starts at 552, so ranges may abut with no gap. The same
            // holds for CANIS MINOR and CAPRICORNUS at 737 and 738, and for PEGASUS and PERSEUS at
            // 3197 and 3198.
            temp[0] = 552;
            temp[1] = 575;
            starIndexRanges.put("CYGNUS", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CAELUM", temp.clone());
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CANES VENATICI", temp.clone());
            temp[0] = 642;
            temp[1] = 665;
            starIndexRanges.put("CANIS MAJOR", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CANCER", temp.clone());
            temp[0] = 732;
            temp[1] = 737;
            starIndexRanges.put("CANIS MINOR", temp.clone());

            temp[0] = 738;
            temp[1] = 791;
            starIndexRanges.put("CAPRICORNUS", temp.clone());
            temp[0] = 792;
            temp[1] = 827;
            starIndexRanges.put("CARINA", temp.clone());
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("CAMELOPARDALIS", temp.clone());

            temp[0] = 918;
            temp[1] = 935;
            starIndexRanges.put("ANDROMEDA", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("ANTILA", temp.clone());
            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("APUS", temp.clone());
            temp[0] = 1050;
            temp[1] = 1091;
            starIndexRanges.put("AQUARIUS", temp.clone());

            temp[0] = 1152;
            temp[1] = 1193;
            starIndexRanges.put("AQUILA", temp.clone());

            temp[0] = 0;
            temp[1] = 0;
            starIndexRanges.put("ARA", temp.clone());

            temp[0] = 1266;
            temp[1] = 1277;
            starIndexRanges.put("ARIES", temp.clone());

            temp[0] = 1284;
            temp[1] = 1319;
            starIndexRanges.put("AURIGA", temp.clone());
            temp[0] = 1344;
            temp[1] = 1379;
            starIndexRanges.put("BOOTES", temp.clone());

            // temp1 is a new scratch array seeded with DELPHINUS's pair. It is cloned on every put
            // like temp, and so are temp2, temp3 and temp4 below, so the value each key stores
            // never changes when its scratch array is next rewritten.
            int[] temp1 = {1422, 1451};
            starIndexRanges.put("DELPHINUS", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("DORADO", temp1.clone());

            temp1[0] = 1494;
            temp1[1] = 1583;
            starIndexRanges.put("DRACO", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("EQUULEUS", temp1.clone());

            // ERIDANUS, 1590 to 1763, spans 174 slots with both ends counted, the widest pair in
            // the table; the next widest is HERCULES at 108.
            temp1[0] = 1590;
            temp1[1] = 1763;
            starIndexRanges.put("ERIDANUS", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("FORNAX", temp1.clone());

            temp1[0] = 1776;
            temp1[1] = 1865;
            starIndexRanges.put("GEMINI", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("GRUS", temp1.clone());
            temp1[0] = 1920;
            temp1[1] = 2027;
            starIndexRanges.put("HERCULES", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("HOROLOGIUM", temp1.clone());

            temp1[0] = 2082;
            temp1[1] = 2181;
            starIndexRanges.put("HYDRA", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("HYDRUS", temp1.clone());

            temp1[0] = 0;
            temp1[1] = 0;
            starIndexRanges.put("INDUS", temp1.clone());

            // temp2 starts as {0, 0} and is stored that way for LACERTA before being rewritten for
            // LEO. The clone taken at the put keeps LACERTA at {0, 0}.
            int[] temp2 = {0, 0};
            starIndexRanges.put("LACERTA", temp2.clone());
            temp2[0] = 2292;
            temp2[1] = 2351;
            starIndexRanges.put("LEO", temp2.clone());

            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("LEO MINOR", temp2.clone());

            temp2[0] = 2418;
            temp2[1] = 2441;
            starIndexRanges.put("LEPUS", temp2.clone());

            temp2[0] = 2490;
            temp2[1] = 2495;
            starIndexRanges.put("LIBRA", temp2.clone());

            temp2[0] = 2526;
            temp2[1] = 2591;
            starIndexRanges.put("LUPUS", temp2.clone());

            temp2[0] = 2592;
            temp2[1] = 2633;
            starIndexRanges.put("LYNX", temp2.clone());

            temp2[0] = 2634;
            temp2[1] = 2675;
            starIndexRanges.put("LYRA", temp2.clone());

            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("MENSA", temp2.clone());

            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("MICROSCOPIUM", temp2.clone());
            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("MONOCEROS", temp2.clone());

            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("MUSCA", temp2.clone());
            temp2[0] = 0;
            temp2[1] = 0;
            starIndexRanges.put("NORMA", temp2.clone());

            int[] temp3 = {0, 0};
            starIndexRanges.put("OCTANS", temp3.clone());
            temp3[0] = 2808;
            temp3[1] = 2879;
            starIndexRanges.put("OPHIUCHUS", temp3.clone());
            temp3[0] = 2916;
            temp3[1] = 2969;
            starIndexRanges.put("ORION", temp3.clone());

            temp3[0] = 3048;
            temp3[1] = 3059;
            starIndexRanges.put("PAVO", temp3.clone());
            temp3[0] = 3120;
            temp3[1] = 3197;
            starIndexRanges.put("PEGASUS", temp3.clone());

            temp3[0] = 3198;
            temp3[1] = 3287;
            starIndexRanges.put("PERSEUS", temp3.clone());

            temp3[0] = 3324;
            temp3[1] = 3335;
            starIndexRanges.put("PHOENIX", temp3.clone());

            temp3[0] = 0;
            temp3[1] = 0;
            starIndexRanges.put("PICTOR", temp3.clone());

            // PISCES, 3378 to 3473, spans 96 slots with both ends counted.
            temp3[0] = 3378;
            temp3[1] = 3473;
            starIndexRanges.put("PISCES", temp3.clone());

            temp3[0] = 0;
            temp3[1] = 0;
            starIndexRanges.put("PISCIS AUSTRINUS", temp3.clone());

            temp3[0] = 3534;
            temp3[1] = 3581;
            starIndexRanges.put("PUPPIS", temp3.clone());
            temp3[0] = 0;
            temp3[1] = 0;
            starIndexRanges.put("PYXIS", temp3.clone());

            temp3[0] = 0;
            temp3[1] = 0;
            starIndexRanges.put("RETICULUM", temp3.clone());

            // temp4 carries the pairs from SAGITTA to the end of the method. SAGITTA's 3642 to
            // 3659 and SAGITTARIUS's 3660 to 3725 abut.
            int[] temp4 = {3642, 3659};
            starIndexRanges.put("SAGITTA", temp4.clone());

            temp4[0] = 3660;
            temp4[1] = 3725;
            starIndexRanges.put("SAGITTARIUS", temp4.clone());

            temp4[0] = 3768;
            temp4[1] = 3857;
            starIndexRanges.put("SCORPIUS", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("SCULPTOR", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("SCUTUM", temp4.clone());

            temp4[0] = 3912;
            temp4[1] = 3965;
            starIndexRanges.put("SERPENS CAPUT", temp4.clone());

            temp4[0] = 3966;
            temp4[1] = 3989;
            starIndexRanges.put("SERPENS CAUDA", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("SEXTANS", temp4.clone());

            temp4[0] = 4008;
            temp4[1] = 4055;
            starIndexRanges.put("TAURUS", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("TELESCOPIUM", temp4.clone());

            temp4[0] = 4080;
            temp4[1] = 4097;
            starIndexRanges.put("TRIANGULUM", temp4.clone());

            temp4[0] = 4098;
            temp4[1] = 4115;
            starIndexRanges.put("TRIANGULUM AUSTRALE", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("TUCANA", temp4.clone());

            temp4[0] = 4152;
            temp4[1] = 4193;
            starIndexRanges.put("URSA MAJOR", temp4.clone());

            // URSA MAJOR ends at 4193 and URSA MINOR starts at 4278, leaving 84 slots, 4194
            // through 4277, in no range.
            temp4[0] = 4278;
            temp4[1] = 4319;
            starIndexRanges.put("URSA MINOR", temp4.clone());

            temp4[0] = 4320;
            temp4[1] = 4367;
            starIndexRanges.put("VELA", temp4.clone());

            // VIRGO's end, 4451, is the largest index stored. Even counting both ends, the last
            // slot it reaches is below the 4494 length of coordinates, leaving 4452 through 4493
            // outside every pair.
            temp4[0] = 4368;
            temp4[1] = 4451;
            starIndexRanges.put("VIRGO", temp4.clone());

            temp4[0] = 0;
            temp4[1] = 0;
            starIndexRanges.put("VOLANS", temp4.clone());
            temp4[0] = 0;
            temp4[1] = 0;
            // VULPECULA is the final put, so temp4 is left holding {0, 0}. The stored pairs are
            // unaffected, because each is its own copy.
            starIndexRanges.put("VULPECULA", temp4.clone());


        }
    }

    /**
     * Looks a star up in starToConstellation by exact key and returns its constellation, or X when
     * there is no entry. It does not fill the table itself, so any call made before
     * initStarToConstellation returns X. The literal rows map Hamal to ARIES, so
     * constellationOf("Hamal") returns ARIES unless that entry has been replaced. A null star is
     * not mapped to X: Hashtable rejects null keys, so get throws NullPointerException.
     */
    public static String constellationOf(String star) {
        // The cast is needed because the table is a raw Hashtable whose get returns Object. The
        // literal rows all hold Strings, but an entry of another type put by other code would
        // throw ClassCastException here.
        String corrorattionLineStar = (String) ConstellationData.starToConstellation.get(star);
        // A null result can only mean the key is absent, since a Hashtable cannot store null
        // values. That case becomes X, so callers never receive null and must compare against X to
        // detect an unknown star.
        if (corrorattionLineStar == null) {
            return "X";
        } else {
            return corrorattionLineStar;
        }
    }

    /**
     * Returns a new array on each call, so a caller may sort or change its copy without affecting
     * other callers. These 36 names share none with southernConstellations, and the two lists
     * together are exactly the 89 keys filled into alphaStars.
     */
    public static String[] northernConstellations() {
        return new String[]{"MONOCEROS", "AQUILA", "ORION", "SERPENS CAPUT", "CANIS MINOR", "EQUULEUS", "DELPHINUS", "LEO", "PISCES",
                "TAURUS", "SAGITTA", "PEGASUS", "CANCER", "ARIES", "GEMINI", "COMA BERENICES", "VULPECULA", "HERCULES",
                "BOOTES", "TRIANGULUM", "LEO MINOR", "CORONA BOREALIS", "LYRA", "ANDROMEDA", "CANES VENATICI", "AURIGA",
                "CYGNUS", "PERSEUS", "LACERTA", "LYNX", "URSA MAJOR", "CASSIOPEIA", "DRACO", "CAMELOPARDALIS",
                "CEPHEUS", "URSA MINOR"};
    }

    /**
     * Also built fresh on every call, with 53 names. It includes SERPENS CAUDA, while SERPENS
     * CAPUT is in the northern list, so the two SERPENS keys fall into different lists. The order
     * is not alphabetical, so a caller needing sorted output must sort its copy.
     */
    public static String[] southernConstellations() {
        return new String[]{"CENTAURUS", "MENSA", "SAGITTARIUS", "GRUS", "PHOENIX", "RETICULUM", "CARINA", "OPHIUCHUS",
                "LUPUS", "TRIANGULUM AUSTRALE", "VIRGO", "SCORPIUS", "PYXIS", "ERIDANUS", "CANIS MAJOR", "CETUS", "ARA",
                "PISCIS AUSTRINUS", "VOLANS", "MICROSCOPIUM", "VELA", "SEXTANS", "DORADO", "CAELUM", "CRATER", "HYDRUS",
                "AQUARIUS", "SERPENS CAUDA", "CHAMAELEON", "PICTOR", "HOROLOGIUM", "CAPRICORNUS", "CORONA AUSTRALIS", "CIRCINUS",
                "SCUTUM", "PAVO", "PUPPIS",
                "OCTANS", "ANTILA", "LEPUS", "TUCANA", "FORNAX", "COLUMBA", "CORVUS", "LIBRA", "TELESCOPIUM", "MUSCA",
                "SCULPTOR", "INDUS", "CRUX", "NORMA", "APUS", "HYDRA"};
    }

    /**
     * Also built fresh on every call. Nine of its ten names appear in southernConstellations, and
     * ORION appears in northernConstellations. In starIndexRanges, MUSCA and OCTANS hold {0, 0},
     * while the other eight have nonzero pairs, such as CRUX's 540 to 551.
     */
    public static String[] featuredConstellations() {
        return new String[]{"CRUX", "CENTAURUS", "CARINA", "TRIANGULUM AUSTRALE", "PAVO", "HYDRA", "ORION",
                "PHOENIX", "MUSCA", "OCTANS"};
    }

}
