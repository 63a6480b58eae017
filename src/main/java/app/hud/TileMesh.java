/*
 * Builds interleaved vertex data for 44 squares that share one position, each mapped to a
 * different cell of a texture split into 16 columns (u steps of 0.0625) and 4 bands (v steps of
 * 0.25). The data also carries an eighth per-vertex number that groups the squares. buildVertices
 * reads tileSize and returns a fresh array of 8 floats per vertex. The indices array is filled
 * elsewhere and holds six entries per drawn square. Each applyFrameSet method rewrites one of
 * those six-entry slots so it draws another square with the same group number, then copies the
 * whole array into a new indexBuffer. Because every square has the same corners, switching a slot
 * changes only which texture cell appears.
 */
package app.hud;

import app.planet.VertexBufferHolder;
import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * Quad mesh whose vertex data holds a grid of texture cells and whose
 * index buffer can be switched between cells.
 */
public final class TileMesh {

	/**
	 * Static, so one value is shared by every TileMesh instance rather than held per mesh.
	 */
	public static int slotA;
	/**
	 * Static like slotA, so it holds a single value for the whole class.
	 */
	public static int slotB;
	/**
	 * Static float shared across all TileMesh instances, not a per-mesh frame clock.
	 */
	public static float frameTime;
	public VertexBufferHolder material;
	/**
	 * Replaced, not refilled, by every applyFrameSet call. Each new buffer has its position at 0
	 * and its limit at indices.length. A reference taken before a call keeps the old contents and
	 * will not see the switched slot.
	 */
	public ShortBuffer indexBuffer;
	/**
	 * Side length of every square. It is read once per buildVertices call, so changing it has no
	 * effect until the vertices are rebuilt. For example, 2 puts every corner at ±1, and 0
	 * collapses all 176 vertices onto the origin.
	 */
	public float tileSize;
	/**
	 * Six entries per slot: slot k uses entries 6k to 6k+5, and a slot showing square q holds 4q,
	 * 4q+1, 4q+3, 4q+1, 4q+2, 4q+3. It must be assigned before any applyFrameSet call and hold at
	 * least 66 entries, because applyFrameSetF and applyFrameSetG write entry 65.
	 */
	public short[] indices;
	
	/**
	 * Builds 44 quads of 4 vertices, 8 floats per vertex:
	 * x, y, u, v, 1, flag, flag, cell index.
	 * @param front when true the flag components are 0, else 1
	 * @return vertex data
	 */
	public final float[] buildVertices(boolean front) {
		// Is 0 when front is true and 1 otherwise. It is written into components 5 and 6 of every
		// vertex, and no other component depends on it.
		float frontNorm = front ? 0 : 1;
		// 1408 = 44 squares × 4 vertices × 8 floats. Square q fills floats 32q to 32q+31, and
		// vertex n starts at float 8n, so vertex index 112 starts at float 896.
		float[] verts = new float[1408];
		// Every corner is ±size/2, so each square is centred on the origin with side size, and all
		// 44 squares overlap exactly.
		float size = tileSize;

		// Square 0, vertices 0–3, takes column 0 (u 0–0.0625) and v 0–0.25. The texture is turned
		// a quarter turn against the square: u follows y (top edge 0.0625, bottom 0), and v
		// follows x (left 0, right 0.25). The corner order is top-left, bottom-left, bottom-right,
		// top-right.
		verts[0] = -size/2;
		verts[1] = size/2;
		verts[2] = .0625f;
		verts[3] = 0;
		// Component 4 is the constant 1 in every vertex of the array.
		verts[4] = 1;
		verts[5] = frontNorm;
		verts[6] = frontNorm;
		// The eighth component is 0 here. In every applyFrameSet method, the slot number (first
		// entry ÷ 6) equals this value on the square it selects. For example, squares 24, 26 and
		// 28 carry 9 and fill slot 9.
		verts[7] = 0;
		verts[8] = -size/2;
		verts[9] = -size/2;
		verts[10] = 0;
		verts[11] = 0;
		verts[12] = 1;
		verts[13] = frontNorm;
		verts[14] = frontNorm;
		verts[15] = 0;
		verts[16] = size/2;
		verts[17] = -size/2;
		verts[18] = 0;
		verts[19] = .25f;
		verts[20] = 1;
		verts[21] = frontNorm;
		verts[22] = frontNorm;
		verts[23] = 0;
		verts[24] = size/2;
		verts[25] = size/2;
		verts[26] = .0625f;
		verts[27] = .25f;
		verts[28] = 1;
		verts[29] = frontNorm;
		verts[30] = frontNorm;
		verts[31] = 0;

		// Square 1, vertices 4–7, uses the same column 0 but the v 0.25–0.5 band, with group
		// number 0.
		verts[32] = -size/2;
		verts[33] = size/2;
		verts[34] = .0625f;
		verts[35] = .25f;
		verts[36] = 1;
		verts[37] = frontNorm;
		verts[38] = frontNorm;
		verts[39] = 0;
		verts[40] = -size/2;
		verts[41] = -size/2;
		verts[42] = 0;
		verts[43] = .25f;
		verts[44] = 1;
		verts[45] = frontNorm;
		verts[46] = frontNorm;
		verts[47] = 0;
		verts[48] = size/2;
		verts[49] = -size/2;
		verts[50] = 0;
		verts[51] = .5f;
		verts[52] = 1;
		verts[53] = frontNorm;
		verts[54] = frontNorm;
		verts[55] = 0;
		verts[56] = size/2;
		verts[57] = size/2;
		verts[58] = .0625f;
		verts[59] = .5f;
		verts[60] = 1;
		verts[61] = frontNorm;
		verts[62] = frontNorm;
		verts[63] = 0;

		// Square 2, vertices 8–11, takes column 1 (u 0.0625–0.125), v 0–0.25, group 1;
		// applyFrameSetL puts it in slot 1.
		verts[64] = -size/2;
		verts[65] = size/2;
		verts[66] = .125f;
		verts[67] = 0;
		verts[68] = 1;
		verts[69] = frontNorm;
		verts[70] = frontNorm;
		verts[71] = 1;
		verts[72] = -size/2;
		verts[73] = -size/2;
		verts[74] = .0625f;
		verts[75] = 0;
		verts[76] = 1;
		verts[77] = frontNorm;
		verts[78] = frontNorm;
		verts[79] = 1;
		verts[80] = size/2;
		verts[81] = -size/2;
		verts[82] = .0625f;
		verts[83] = .25f;
		verts[84] = 1;
		verts[85] = frontNorm;
		verts[86] = frontNorm;
		verts[87] = 1;
		verts[88] = size/2;
		verts[89] = size/2;
		verts[90] = .125f;
		verts[91] = .25f;
		verts[92] = 1;
		verts[93] = frontNorm;
		verts[94] = frontNorm;
		verts[95] = 1;

		// Square 3, vertices 12–15, uses column 1 with v 0.25–0.5, group 1.
		verts[96] = -size/2;
		verts[97] = size/2;
		verts[98] = .125f;
		verts[99] = .25f;
		verts[100] = 1;
		verts[101] = frontNorm;
		verts[102] = frontNorm;
		verts[103] = 1;
		verts[104] = -size/2;
		verts[105] = -size/2;
		verts[106] = .0625f;
		verts[107] = .25f;
		verts[108] = 1;
		verts[109] = frontNorm;
		verts[110] = frontNorm;
		verts[111] = 1;
		verts[112] = size/2;
		verts[113] = -size/2;
		verts[114] = .0625f;
		verts[115] = .5f;
		verts[116] = 1;
		verts[117] = frontNorm;
		verts[118] = frontNorm;
		verts[119] = 1;
		verts[120] = size/2;
		verts[121] = size/2;
		verts[122] = .125f;
		verts[123] = .5f;
		verts[124] = 1;
		verts[125] = frontNorm;
		verts[126] = frontNorm;
		verts[127] = 1;

		// Square 4, vertices 16–19, takes column 2 (u 0.125–0.1875), v 0–0.25, group 1;
		// applyFrameSetK puts it in slot 1.
		verts[128] = -size/2;
		verts[129] = size/2;
		verts[130] = .1875f;
		verts[131] = 0;
		verts[132] = 1;
		verts[133] = frontNorm;
		verts[134] = frontNorm;
		verts[135] = 1;
		verts[136] = -size/2;
		verts[137] = -size/2;
		verts[138] = .125f;
		verts[139] = 0;
		verts[140] = 1;
		verts[141] = frontNorm;
		verts[142] = frontNorm;
		verts[143] = 1;
		verts[144] = size/2;
		verts[145] = -size/2;
		verts[146] = .125f;
		verts[147] = .25f;
		verts[148] = 1;
		verts[149] = frontNorm;
		verts[150] = frontNorm;
		verts[151] = 1;
		verts[152] = size/2;
		verts[153] = size/2;
		verts[154] = .1875f;
		verts[155] = .25f;
		verts[156] = 1;
		verts[157] = frontNorm;
		verts[158] = frontNorm;
		verts[159] = 1;

		// Square 5, vertices 20–23, uses column 2 with v 0.25–0.5, group 1.
		verts[160] = -size/2;
		verts[161] = size/2;
		verts[162] = .1875f;
		verts[163] = .25f;
		verts[164] = 1;
		verts[165] = frontNorm;
		verts[166] = frontNorm;
		verts[167] = 1;
		verts[168] = -size/2;
		verts[169] = -size/2;
		verts[170] = .125f;
		verts[171] = .25f;
		verts[172] = 1;
		verts[173] = frontNorm;
		verts[174] = frontNorm;
		verts[175] = 1;
		verts[176] = size/2;
		verts[177] = -size/2;
		verts[178] = .125f;
		verts[179] = .5f;
		verts[180] = 1;
		verts[181] = frontNorm;
		verts[182] = frontNorm;
		verts[183] = 1;
		verts[184] = size/2;
		verts[185] = size/2;
		verts[186] = .1875f;
		verts[187] = .5f;
		verts[188] = 1;
		verts[189] = frontNorm;
		verts[190] = frontNorm;
		verts[191] = 1;

		// Square 6, vertices 24–27, takes column 3 (u 0.1875–0.25), v 0–0.25, group 2.
		verts[192] = -size/2;
		verts[193] = size/2;
		verts[194] = .25f;
		verts[195] = 0;
		verts[196] = 1;
		verts[197] = frontNorm;
		verts[198] = frontNorm;
		verts[199] = 2;
		verts[200] = -size/2;
		verts[201] = -size/2;
		verts[202] = .1875f;
		verts[203] = 0;
		verts[204] = 1;
		verts[205] = frontNorm;
		verts[206] = frontNorm;
		verts[207] = 2;
		verts[208] = size/2;
		verts[209] = -size/2;
		verts[210] = .1875f;
		verts[211] = .25f;
		verts[212] = 1;
		verts[213] = frontNorm;
		verts[214] = frontNorm;
		verts[215] = 2;
		verts[216] = size/2;
		verts[217] = size/2;
		verts[218] = .25f;
		verts[219] = .25f;
		verts[220] = 1;
		verts[221] = frontNorm;
		verts[222] = frontNorm;
		verts[223] = 2;

		// Square 7, vertices 28–31, uses column 3 with v 0.25–0.5, group 2.
		verts[224] = -size/2;
		verts[225] = size/2;
		verts[226] = .25f;
		verts[227] = .25f;
		verts[228] = 1;
		verts[229] = frontNorm;
		verts[230] = frontNorm;
		verts[231] = 2;
		verts[232] = -size/2;
		verts[233] = -size/2;
		verts[234] = .1875f;
		verts[235] = .25f;
		verts[236] = 1;
		verts[237] = frontNorm;
		verts[238] = frontNorm;
		verts[239] = 2;
		verts[240] = size/2;
		verts[241] = -size/2;
		verts[242] = .1875f;
		verts[243] = .5f;
		verts[244] = 1;
		verts[245] = frontNorm;
		verts[246] = frontNorm;
		verts[247] = 2;
		verts[248] = size/2;
		verts[249] = size/2;
		verts[250] = .25f;
		verts[251] = .5f;
		verts[252] = 1;
		verts[253] = frontNorm;
		verts[254] = frontNorm;
		verts[255] = 2;

		// Square 8, vertices 32–35, takes column 4 (u 0.25–0.3125), v 0–0.25, group 3.
		verts[256] = -size/2;
		verts[257] = size/2;
		verts[258] = .3125f;
		verts[259] = 0;
		verts[260] = 1;
		verts[261] = frontNorm;
		verts[262] = frontNorm;
		verts[263] = 3;
		verts[264] = -size/2;
		verts[265] = -size/2;
		verts[266] = .25f;
		verts[267] = 0;
		verts[268] = 1;
		verts[269] = frontNorm;
		verts[270] = frontNorm;
		verts[271] = 3;
		verts[272] = size/2;
		verts[273] = -size/2;
		verts[274] = .25f;
		verts[275] = .25f;
		verts[276] = 1;
		verts[277] = frontNorm;
		verts[278] = frontNorm;
		verts[279] = 3;
		verts[280] = size/2;
		verts[281] = size/2;
		verts[282] = .3125f;
		verts[283] = .25f;
		verts[284] = 1;
		verts[285] = frontNorm;
		verts[286] = frontNorm;
		verts[287] = 3;

		// Square 9, vertices 36–39, uses column 4 with v 0.25–0.5, group 3.
		verts[288] = -size/2;
		verts[289] = size/2;
		verts[290] = .3125f;
		verts[291] = .25f;
		verts[292] = 1;
		verts[293] = frontNorm;
		verts[294] = frontNorm;
		verts[295] = 3;
		verts[296] = -size/2;
		verts[297] = -size/2;
		verts[298] = .25f;
		verts[299] = .25f;
		verts[300] = 1;
		verts[301] = frontNorm;
		verts[302] = frontNorm;
		verts[303] = 3;
		verts[304] = size/2;
		verts[305] = -size/2;
		verts[306] = .25f;
		verts[307] = .5f;
		verts[308] = 1;
		verts[309] = frontNorm;
		verts[310] = frontNorm;
		verts[311] = 3;
		verts[312] = size/2;
		verts[313] = size/2;
		verts[314] = .3125f;
		verts[315] = .5f;
		verts[316] = 1;
		verts[317] = frontNorm;
		verts[318] = frontNorm;
		verts[319] = 3;

		// Square 10, vertices 40–43, takes column 5 (u 0.3125–0.375), v 0–0.25, group 4.
		verts[320] = -size/2;
		verts[321] = size/2;
		verts[322] = .375f;
		verts[323] = 0;
		verts[324] = 1;
		verts[325] = frontNorm;
		verts[326] = frontNorm;
		verts[327] = 4;
		verts[328] = -size/2;
		verts[329] = -size/2;
		verts[330] = .3125f;
		verts[331] = 0;
		verts[332] = 1;
		verts[333] = frontNorm;
		verts[334] = frontNorm;
		verts[335] = 4;
		verts[336] = size/2;
		verts[337] = -size/2;
		verts[338] = .3125f;
		verts[339] = .25f;
		verts[340] = 1;
		verts[341] = frontNorm;
		verts[342] = frontNorm;
		verts[343] = 4;
		verts[344] = size/2;
		verts[345] = size/2;
		verts[346] = .375f;
		verts[347] = .25f;
		verts[348] = 1;
		verts[349] = frontNorm;
		verts[350] = frontNorm;
		verts[351] = 4;

		// Square 11, vertices 44–47, uses column 5 with v 0.25–0.5, group 4.
		verts[352] = -size/2;
		verts[353] = size/2;
		verts[354] = .375f;
		verts[355] = .25f;
		verts[356] = 1;
		verts[357] = frontNorm;
		verts[358] = frontNorm;
		verts[359] = 4;
		verts[360] = -size/2;
		verts[361] = -size/2;
		verts[362] = .3125f;
		verts[363] = .25f;
		verts[364] = 1;
		verts[365] = frontNorm;
		verts[366] = frontNorm;
		verts[367] = 4;
		verts[368] = size/2;
		verts[369] = -size/2;
		verts[370] = .3125f;
		verts[371] = .5f;
		verts[372] = 1;
		verts[373] = frontNorm;
		verts[374] = frontNorm;
		verts[375] = 4;
		verts[376] = size/2;
		verts[377] = size/2;
		verts[378] = .375f;
		verts[379] = .5f;
		verts[380] = 1;
		verts[381] = frontNorm;
		verts[382] = frontNorm;
		verts[383] = 4;

		// Square 12, vertices 48–51, takes column 6 (u 0.375–0.4375), v 0–0.25, group 5;
		// applyFrameSetE puts it in slot 5.
		verts[384] = -size/2;
		verts[385] = size/2;
		verts[386] = .4375f;
		verts[387] = 0;
		verts[388] = 1;
		verts[389] = frontNorm;
		verts[390] = frontNorm;
		verts[391] = 5;
		verts[392] = -size/2;
		verts[393] = -size/2;
		verts[394] = .375f;
		verts[395] = 0;
		verts[396] = 1;
		verts[397] = frontNorm;
		verts[398] = frontNorm;
		verts[399] = 5;
		verts[400] = size/2;
		verts[401] = -size/2;
		verts[402] = .375f;
		verts[403] = .25f;
		verts[404] = 1;
		verts[405] = frontNorm;
		verts[406] = frontNorm;
		verts[407] = 5;
		verts[408] = size/2;
		verts[409] = size/2;
		verts[410] = .4375f;
		verts[411] = .25f;
		verts[412] = 1;
		verts[413] = frontNorm;
		verts[414] = frontNorm;
		verts[415] = 5;

		// Square 13, vertices 52–55, uses column 6 with v 0.25–0.5, group 5.
		verts[416] = -size/2;
		verts[417] = size/2;
		verts[418] = .4375f;
		verts[419] = .25f;
		verts[420] = 1;
		verts[421] = frontNorm;
		verts[422] = frontNorm;
		verts[423] = 5;
		verts[424] = -size/2;
		verts[425] = -size/2;
		verts[426] = .375f;
		verts[427] = .25f;
		verts[428] = 1;
		verts[429] = frontNorm;
		verts[430] = frontNorm;
		verts[431] = 5;
		verts[432] = size/2;
		verts[433] = -size/2;
		verts[434] = .375f;
		verts[435] = .5f;
		verts[436] = 1;
		verts[437] = frontNorm;
		verts[438] = frontNorm;
		verts[439] = 5;
		verts[440] = size/2;
		verts[441] = size/2;
		verts[442] = .4375f;
		verts[443] = .5f;
		verts[444] = 1;
		verts[445] = frontNorm;
		verts[446] = frontNorm;
		verts[447] = 5;

		// Square 14, vertices 56–59, takes column 7 (u 0.4375–0.5), v 0–0.25, group 5;
		// applyFrameSetD puts it in slot 5.
		verts[448] = -size/2;
		verts[449] = size/2;
		verts[450] = .5f;
		verts[451] = 0;
		verts[452] = 1;
		verts[453] = frontNorm;
		verts[454] = frontNorm;
		verts[455] = 5;
		verts[456] = -size/2;
		verts[457] = -size/2;
		verts[458] = .4375f;
		verts[459] = 0;
		verts[460] = 1;
		verts[461] = frontNorm;
		verts[462] = frontNorm;
		verts[463] = 5;
		verts[464] = size/2;
		verts[465] = -size/2;
		verts[466] = .4375f;
		verts[467] = .25f;
		verts[468] = 1;
		verts[469] = frontNorm;
		verts[470] = frontNorm;
		verts[471] = 5;
		verts[472] = size/2;
		verts[473] = size/2;
		verts[474] = .5f;
		verts[475] = .25f;
		verts[476] = 1;
		verts[477] = frontNorm;
		verts[478] = frontNorm;
		verts[479] = 5;

		// Square 15, vertices 60–63, uses column 7 with v 0.25–0.5, group 5.
		verts[480] = -size/2;
		verts[481] = size/2;
		verts[482] = .5f;
		verts[483] = .25f;
		verts[484] = 1;
		verts[485] = frontNorm;
		verts[486] = frontNorm;
		verts[487] = 5;
		verts[488] = -size/2;
		verts[489] = -size/2;
		verts[490] = .4375f;
		verts[491] = .25f;
		verts[492] = 1;
		verts[493] = frontNorm;
		verts[494] = frontNorm;
		verts[495] = 5;
		verts[496] = size/2;
		verts[497] = -size/2;
		verts[498] = .4375f;
		verts[499] = .5f;
		verts[500] = 1;
		verts[501] = frontNorm;
		verts[502] = frontNorm;
		verts[503] = 5;
		verts[504] = size/2;
		verts[505] = size/2;
		verts[506] = .5f;
		verts[507] = .5f;
		verts[508] = 1;
		verts[509] = frontNorm;
		verts[510] = frontNorm;
		verts[511] = 5;

		// Square 16, vertices 64–67, takes column 8 (u 0.5–0.5625), v 0–0.25, group 6;
		// applyFrameSetH puts it in slot 6.
		verts[512] = -size/2;
		verts[513] = size/2;
		verts[514] = .5625f;
		verts[515] = 0;
		verts[516] = 1;
		verts[517] = frontNorm;
		verts[518] = frontNorm;
		verts[519] = 6;
		verts[520] = -size/2;
		verts[521] = -size/2;
		verts[522] = .5f;
		verts[523] = 0;
		verts[524] = 1;
		verts[525] = frontNorm;
		verts[526] = frontNorm;
		verts[527] = 6;
		verts[528] = size/2;
		verts[529] = -size/2;
		verts[530] = .5f;
		verts[531] = .25f;
		verts[532] = 1;
		verts[533] = frontNorm;
		verts[534] = frontNorm;
		verts[535] = 6;
		verts[536] = size/2;
		verts[537] = size/2;
		verts[538] = .5625f;
		verts[539] = .25f;
		verts[540] = 1;
		verts[541] = frontNorm;
		verts[542] = frontNorm;
		verts[543] = 6;

		// Square 17, vertices 68–71, uses column 8 with v 0.25–0.5, group 6.
		verts[544] = -size/2;
		verts[545] = size/2;
		verts[546] = .5625f;
		verts[547] = .25f;
		verts[548] = 1;
		verts[549] = frontNorm;
		verts[550] = frontNorm;
		verts[551] = 6;
		verts[552] = -size/2;
		verts[553] = -size/2;
		verts[554] = .5f;
		verts[555] = .25f;
		verts[556] = 1;
		verts[557] = frontNorm;
		verts[558] = frontNorm;
		verts[559] = 6;
		verts[560] = size/2;
		verts[561] = -size/2;
		verts[562] = .5f;
		verts[563] = .5f;
		verts[564] = 1;
		verts[565] = frontNorm;
		verts[566] = frontNorm;
		verts[567] = 6;
		verts[568] = size/2;
		verts[569] = size/2;
		verts[570] = .5625f;
		verts[571] = .5f;
		verts[572] = 1;
		verts[573] = frontNorm;
		verts[574] = frontNorm;
		verts[575] = 6;

		// Square 18, vertices 72–75, takes column 9 (u 0.5625–0.625), v 0–0.25, group 6;
		// applyFrameSetI puts it in slot 6.
		verts[576] = -size/2;
		verts[577] = size/2;
		verts[578] = .625f;
		verts[579] = 0;
		verts[580] = 1;
		verts[581] = frontNorm;
		verts[582] = frontNorm;
		verts[583] = 6;
		verts[584] = -size/2;
		verts[585] = -size/2;
		verts[586] = .5625f;
		verts[587] = 0;
		verts[588] = 1;
		verts[589] = frontNorm;
		verts[590] = frontNorm;
		verts[591] = 6;
		verts[592] = size/2;
		verts[593] = -size/2;
		verts[594] = .5625f;
		verts[595] = .25f;
		verts[596] = 1;
		verts[597] = frontNorm;
		verts[598] = frontNorm;
		verts[599] = 6;
		verts[600] = size/2;
		verts[601] = size/2;
		verts[602] = .625f;
		verts[603] = .25f;
		verts[604] = 1;
		verts[605] = frontNorm;
		verts[606] = frontNorm;
		verts[607] = 6;

		// Square 19, vertices 76–79, uses column 9 with v 0.25–0.5, group 6.
		verts[608] = -size/2;
		verts[609] = size/2;
		verts[610] = .625f;
		verts[611] = .25f;
		verts[612] = 1;
		verts[613] = frontNorm;
		verts[614] = frontNorm;
		verts[615] = 6;
		verts[616] = -size/2;
		verts[617] = -size/2;
		verts[618] = .5625f;
		verts[619] = .25f;
		verts[620] = 1;
		verts[621] = frontNorm;
		verts[622] = frontNorm;
		verts[623] = 6;
		verts[624] = size/2;
		verts[625] = -size/2;
		verts[626] = .5625f;
		verts[627] = .5f;
		verts[628] = 1;
		verts[629] = frontNorm;
		verts[630] = frontNorm;
		verts[631] = 6;
		verts[632] = size/2;
		verts[633] = size/2;
		verts[634] = .625f;
		verts[635] = .5f;
		verts[636] = 1;
		verts[637] = frontNorm;
		verts[638] = frontNorm;
		verts[639] = 6;

		// Square 20, vertices 80–83, takes column 10 (u 0.625–0.6875), v 0–0.25, group 7.
		verts[640] = -size/2;
		verts[641] = size/2;
		verts[642] = .6875f;
		verts[643] = 0;
		verts[644] = 1;
		verts[645] = frontNorm;
		verts[646] = frontNorm;
		verts[647] = 7;
		verts[648] = -size/2;
		verts[649] = -size/2;
		verts[650] = .625f;
		verts[651] = 0;
		verts[652] = 1;
		verts[653] = frontNorm;
		verts[654] = frontNorm;
		verts[655] = 7;
		verts[656] = size/2;
		verts[657] = -size/2;
		verts[658] = .625f;
		verts[659] = .25f;
		verts[660] = 1;
		verts[661] = frontNorm;
		verts[662] = frontNorm;
		verts[663] = 7;
		verts[664] = size/2;
		verts[665] = size/2;
		verts[666] = .6875f;
		verts[667] = .25f;
		verts[668] = 1;
		verts[669] = frontNorm;
		verts[670] = frontNorm;
		verts[671] = 7;

		// Square 21, vertices 84–87, uses column 10 with v 0.25–0.5, group 7.
		verts[672] = -size/2;
		verts[673] = size/2;
		verts[674] = .6875f;
		verts[675] = .25f;
		verts[676] = 1;
		verts[677] = frontNorm;
		verts[678] = frontNorm;
		verts[679] = 7;
		verts[680] = -size/2;
		verts[681] = -size/2;
		verts[682] = .625f;
		verts[683] = .25f;
		verts[684] = 1;
		verts[685] = frontNorm;
		verts[686] = frontNorm;
		verts[687] = 7;
		verts[688] = size/2;
		verts[689] = -size/2;
		verts[690] = .625f;
		verts[691] = .5f;
		verts[692] = 1;
		verts[693] = frontNorm;
		verts[694] = frontNorm;
		verts[695] = 7;
		verts[696] = size/2;
		verts[697] = size/2;
		verts[698] = .6875f;
		verts[699] = .5f;
		verts[700] = 1;
		verts[701] = frontNorm;
		verts[702] = frontNorm;
		verts[703] = 7;

		// Square 22, vertices 88–91, takes column 11 (u 0.6875–0.75), v 0–0.25, group 8.
		verts[704] = -size/2;
		verts[705] = size/2;
		verts[706] = .75f;
		verts[707] = 0;
		verts[708] = 1;
		verts[709] = frontNorm;
		verts[710] = frontNorm;
		verts[711] = 8;
		verts[712] = -size/2;
		verts[713] = -size/2;
		verts[714] = .6875f;
		verts[715] = 0;
		verts[716] = 1;
		verts[717] = frontNorm;
		verts[718] = frontNorm;
		verts[719] = 8;
		verts[720] = size/2;
		verts[721] = -size/2;
		verts[722] = .6875f;
		verts[723] = .25f;
		verts[724] = 1;
		verts[725] = frontNorm;
		verts[726] = frontNorm;
		verts[727] = 8;
		verts[728] = size/2;
		verts[729] = size/2;
		verts[730] = .75f;
		verts[731] = .25f;
		verts[732] = 1;
		verts[733] = frontNorm;
		verts[734] = frontNorm;
		verts[735] = 8;

		// Square 23, vertices 92–95, uses column 11 with v 0.25–0.5, group 8.
		verts[736] = -size/2;
		verts[737] = size/2;
		verts[738] = .75f;
		verts[739] = .25f;
		verts[740] = 1;
		verts[741] = frontNorm;
		verts[742] = frontNorm;
		verts[743] = 8;
		verts[744] = -size/2;
		verts[745] = -size/2;
		verts[746] = .6875f;
		verts[747] = .25f;
		verts[748] = 1;
		verts[749] = frontNorm;
		verts[750] = frontNorm;
		verts[751] = 8;
		verts[752] = size/2;
		verts[753] = -size/2;
		verts[754] = .6875f;
		verts[755] = .5f;
		verts[756] = 1;
		verts[757] = frontNorm;
		verts[758] = frontNorm;
		verts[759] = 8;
		verts[760] = size/2;
		verts[761] = size/2;
		verts[762] = .75f;
		verts[763] = .5f;
		verts[764] = 1;
		verts[765] = frontNorm;
		verts[766] = frontNorm;
		verts[767] = 8;

		// Square 24, vertices 96–99, takes column 12 (u 0.75–0.8125), v 0–0.25, group 9;
		// applyFrameSetJ puts it in slot 9.
		verts[768] = -size/2;
		verts[769] = size/2;
		verts[770] = .8125f;
		verts[771] = 0;
		verts[772] = 1;
		verts[773] = frontNorm;
		verts[774] = frontNorm;
		verts[775] = 9;
		verts[776] = -size/2;
		verts[777] = -size/2;
		verts[778] = .75f;
		verts[779] = 0;
		verts[780] = 1;
		verts[781] = frontNorm;
		verts[782] = frontNorm;
		verts[783] = 9;
		verts[784] = size/2;
		verts[785] = -size/2;
		verts[786] = .75f;
		verts[787] = .25f;
		verts[788] = 1;
		verts[789] = frontNorm;
		verts[790] = frontNorm;
		verts[791] = 9;
		verts[792] = size/2;
		verts[793] = size/2;
		verts[794] = .8125f;
		verts[795] = .25f;
		verts[796] = 1;
		verts[797] = frontNorm;
		verts[798] = frontNorm;
		verts[799] = 9;

		// Square 25, vertices 100–103, uses column 12 with v 0.25–0.5, group 9.
		verts[800] = -size/2;
		verts[801] = size/2;
		verts[802] = .8125f;
		verts[803] = .25f;
		verts[804] = 1;
		verts[805] = frontNorm;
		verts[806] = frontNorm;
		verts[807] = 9;
		verts[808] = -size/2;
		verts[809] = -size/2;
		verts[810] = .75f;
		verts[811] = .25f;
		verts[812] = 1;
		verts[813] = frontNorm;
		verts[814] = frontNorm;
		verts[815] = 9;
		verts[816] = size/2;
		verts[817] = -size/2;
		verts[818] = .75f;
		verts[819] = .5f;
		verts[820] = 1;
		verts[821] = frontNorm;
		verts[822] = frontNorm;
		verts[823] = 9;
		verts[824] = size/2;
		verts[825] = size/2;
		verts[826] = .8125f;
		verts[827] = .5f;
		verts[828] = 1;
		verts[829] = frontNorm;
		verts[830] = frontNorm;
		verts[831] = 9;

		// Square 26, vertices 104–107, takes column 13 (u 0.8125–0.875), v 0–0.25, group 9;
		// applyFrameSetB puts it in slot 9.
		verts[832] = -size/2;
		verts[833] = size/2;
		verts[834] = .875f;
		verts[835] = 0;
		verts[836] = 1;
		verts[837] = frontNorm;
		verts[838] = frontNorm;
		verts[839] = 9;
		verts[840] = -size/2;
		verts[841] = -size/2;
		verts[842] = .8125f;
		verts[843] = 0;
		verts[844] = 1;
		verts[845] = frontNorm;
		verts[846] = frontNorm;
		verts[847] = 9;
		verts[848] = size/2;
		verts[849] = -size/2;
		verts[850] = .8125f;
		verts[851] = .25f;
		verts[852] = 1;
		verts[853] = frontNorm;
		verts[854] = frontNorm;
		verts[855] = 9;
		verts[856] = size/2;
		verts[857] = size/2;
		verts[858] = .875f;
		verts[859] = .25f;
		verts[860] = 1;
		verts[861] = frontNorm;
		verts[862] = frontNorm;
		verts[863] = 9;

		// Square 27, vertices 108–111, uses column 13 with v 0.25–0.5, group 9.
		verts[864] = -size/2;
		verts[865] = size/2;
		verts[866] = .875f;
		verts[867] = .25f;
		verts[868] = 1;
		verts[869] = frontNorm;
		verts[870] = frontNorm;
		verts[871] = 9;
		verts[872] = -size/2;
		verts[873] = -size/2;
		verts[874] = .8125f;
		verts[875] = .25f;
		verts[876] = 1;
		verts[877] = frontNorm;
		verts[878] = frontNorm;
		verts[879] = 9;
		verts[880] = size/2;
		verts[881] = -size/2;
		verts[882] = .8125f;
		verts[883] = .5f;
		verts[884] = 1;
		verts[885] = frontNorm;
		verts[886] = frontNorm;
		verts[887] = 9;
		verts[888] = size/2;
		verts[889] = size/2;
		verts[890] = .875f;
		verts[891] = .5f;
		verts[892] = 1;
		verts[893] = frontNorm;
		verts[894] = frontNorm;
		verts[895] = 9;

		// Square 28, vertices 112–115, takes column 14 (u 0.875–0.9375), v 0–0.25, group 9;
		// applyFrameSetA puts it in slot 9. The upper two bands stop here, so column 15 (u
		// 0.9375–1) is never mapped.
		verts[896] = -size/2;
		verts[897] = size/2;
		verts[898] = .9375f;
		verts[899] = 0;
		verts[900] = 1;
		verts[901] = frontNorm;
		verts[902] = frontNorm;
		verts[903] = 9;
		verts[904] = -size/2;
		verts[905] = -size/2;
		verts[906] = .875f;
		verts[907] = 0;
		verts[908] = 1;
		verts[909] = frontNorm;
		verts[910] = frontNorm;
		verts[911] = 9;
		verts[912] = size/2;
		verts[913] = -size/2;
		verts[914] = .875f;
		verts[915] = .25f;
		verts[916] = 1;
		verts[917] = frontNorm;
		verts[918] = frontNorm;
		verts[919] = 9;
		verts[920] = size/2;
		verts[921] = size/2;
		verts[922] = .9375f;
		verts[923] = .25f;
		verts[924] = 1;
		verts[925] = frontNorm;
		verts[926] = frontNorm;
		verts[927] = 9;

		// Square 29, vertices 116–119, uses column 14 with v 0.25–0.5, group 9, and closes the
		// upper half of the texture.
		verts[928] = -size/2;
		verts[929] = size/2;
		verts[930] = .9375f;
		verts[931] = .25f;
		verts[932] = 1;
		verts[933] = frontNorm;
		verts[934] = frontNorm;
		verts[935] = 9;
		verts[936] = -size/2;
		verts[937] = -size/2;
		verts[938] = .875f;
		verts[939] = .25f;
		verts[940] = 1;
		verts[941] = frontNorm;
		verts[942] = frontNorm;
		verts[943] = 9;
		verts[944] = size/2;
		verts[945] = -size/2;
		verts[946] = .875f;
		verts[947] = .5f;
		verts[948] = 1;
		verts[949] = frontNorm;
		verts[950] = frontNorm;
		verts[951] = 9;
		verts[952] = size/2;
		verts[953] = size/2;
		verts[954] = .9375f;
		verts[955] = .5f;
		verts[956] = 1;
		verts[957] = frontNorm;
		verts[958] = frontNorm;
		verts[959] = 9;

		// Square 30, vertices 120–123, starts the lower half: column 0, v 0.5–0.75, group 10.
		// applyFrameSetF puts it in slot 10.
		verts[960] = -size/2;
		verts[961] = size/2;
		verts[962] = .0625f;
		verts[963] = .5f;
		verts[964] = 1;
		verts[965] = frontNorm;
		verts[966] = frontNorm;
		verts[967] = 10;
		verts[968] = -size/2;
		verts[969] = -size/2;
		verts[970] = 0;
		verts[971] = .5f;
		verts[972] = 1;
		verts[973] = frontNorm;
		verts[974] = frontNorm;
		verts[975] = 10;
		verts[976] = size/2;
		verts[977] = -size/2;
		verts[978] = 0;
		verts[979] = .75f;
		verts[980] = 1;
		verts[981] = frontNorm;
		verts[982] = frontNorm;
		verts[983] = 10;
		verts[984] = size/2;
		verts[985] = size/2;
		verts[986] = .0625f;
		verts[987] = .75f;
		verts[988] = 1;
		verts[989] = frontNorm;
		verts[990] = frontNorm;
		verts[991] = 10;

		// Square 31, vertices 124–127, uses column 0 with v 0.75–1, group 10.
		verts[992] = -size/2;
		verts[993] = size/2;
		verts[994] = .0625f;
		verts[995] = .75f;
		verts[996] = 1;
		verts[997] = frontNorm;
		verts[998] = frontNorm;
		verts[999] = 10;
		verts[1000] = -size/2;
		verts[1001] = -size/2;
		verts[1002] = 0;
		verts[1003] = .75f;
		verts[1004] = 1;
		verts[1005] = frontNorm;
		verts[1006] = frontNorm;
		verts[1007] = 10;
		verts[1008] = size/2;
		verts[1009] = -size/2;
		verts[1010] = 0;
		verts[1011] = 1;
		verts[1012] = 1;
		verts[1013] = frontNorm;
		verts[1014] = frontNorm;
		verts[1015] = 10;
		verts[1016] = size/2;
		verts[1017] = size/2;
		verts[1018] = .0625f;
		verts[1019] = 1;
		verts[1020] = 1;
		verts[1021] = frontNorm;
		verts[1022] = frontNorm;
		verts[1023] = 10;

		// Square 32, vertices 128–131, takes column 1 (u 0.0625–0.125), v 0.5–0.75, group 10;
		// applyFrameSetG puts it in slot 10.
		verts[1024] = -size/2;
		verts[1025] = size/2;
		verts[1026] = .125f;
		verts[1027] = .5f;
		verts[1028] = 1;
		verts[1029] = frontNorm;
		verts[1030] = frontNorm;
		verts[1031] = 10;
		verts[1032] = -size/2;
		verts[1033] = -size/2;
		verts[1034] = .0625f;
		verts[1035] = .5f;
		verts[1036] = 1;
		verts[1037] = frontNorm;
		verts[1038] = frontNorm;
		verts[1039] = 10;
		verts[1040] = size/2;
		verts[1041] = -size/2;
		verts[1042] = .0625f;
		verts[1043] = .75f;
		verts[1044] = 1;
		verts[1045] = frontNorm;
		verts[1046] = frontNorm;
		verts[1047] = 10;
		verts[1048] = size/2;
		verts[1049] = size/2;
		verts[1050] = .125f;
		verts[1051] = .75f;
		verts[1052] = 1;
		verts[1053] = frontNorm;
		verts[1054] = frontNorm;
		verts[1055] = 10;

		// Square 33, vertices 132–135, uses column 1 with v 0.75–1, group 10.
		verts[1056] = -size/2;
		verts[1057] = size/2;
		verts[1058] = .125f;
		verts[1059] = .75f;
		verts[1060] = 1;
		verts[1061] = frontNorm;
		verts[1062] = frontNorm;
		verts[1063] = 10;
		verts[1064] = -size/2;
		verts[1065] = -size/2;
		verts[1066] = .0625f;
		verts[1067] = .75f;
		verts[1068] = 1;
		verts[1069] = frontNorm;
		verts[1070] = frontNorm;
		verts[1071] = 10;
		verts[1072] = size/2;
		verts[1073] = -size/2;
		verts[1074] = .0625f;
		verts[1075] = 1;
		verts[1076] = 1;
		verts[1077] = frontNorm;
		verts[1078] = frontNorm;
		verts[1079] = 10;
		verts[1080] = size/2;
		verts[1081] = size/2;
		verts[1082] = .125f;
		verts[1083] = 1;
		verts[1084] = 1;
		verts[1085] = frontNorm;
		verts[1086] = frontNorm;
		verts[1087] = 10;

		// Square 34, vertices 136–139, takes column 2 (u 0.125–0.1875), v 0.5–0.75, group 11.
		verts[1088] = -size/2;
		verts[1089] = size/2;
		verts[1090] = .1875f;
		verts[1091] = .5f;
		verts[1092] = 1;
		verts[1093] = frontNorm;
		verts[1094] = frontNorm;
		verts[1095] = 11;
		verts[1096] = -size/2;
		verts[1097] = -size/2;
		verts[1098] = .125f;
		verts[1099] = .5f;
		verts[1100] = 1;
		verts[1101] = frontNorm;
		verts[1102] = frontNorm;
		verts[1103] = 11;
		verts[1104] = size/2;
		verts[1105] = -size/2;
		verts[1106] = .125f;
		verts[1107] = .75f;
		verts[1108] = 1;
		verts[1109] = frontNorm;
		verts[1110] = frontNorm;
		verts[1111] = 11;
		verts[1112] = size/2;
		verts[1113] = size/2;
		verts[1114] = .1875f;
		verts[1115] = .75f;
		verts[1116] = 1;
		verts[1117] = frontNorm;
		verts[1118] = frontNorm;
		verts[1119] = 11;

		// Square 35, vertices 140–143, uses column 2 with v 0.75–1, group 11.
		verts[1120] = -size/2;
		verts[1121] = size/2;
		verts[1122] = .1875f;
		verts[1123] = .75f;
		verts[1124] = 1;
		verts[1125] = frontNorm;
		verts[1126] = frontNorm;
		verts[1127] = 11;
		verts[1128] = -size/2;
		verts[1129] = -size/2;
		verts[1130] = .125f;
		verts[1131] = .75f;
		verts[1132] = 1;
		verts[1133] = frontNorm;
		verts[1134] = frontNorm;
		verts[1135] = 11;
		verts[1136] = size/2;
		verts[1137] = -size/2;
		verts[1138] = .125f;
		verts[1139] = 1;
		verts[1140] = 1;
		verts[1141] = frontNorm;
		verts[1142] = frontNorm;
		verts[1143] = 11;
		verts[1144] = size/2;
		verts[1145] = size/2;
		verts[1146] = .1875f;
		verts[1147] = 1;
		verts[1148] = 1;
		verts[1149] = frontNorm;
		verts[1150] = frontNorm;
		verts[1151] = 11;

		// Square 36, vertices 144–147, takes column 3 (u 0.1875–0.25), v 0.5–0.75, group 12.
		verts[1152] = -size/2;
		verts[1153] = size/2;
		verts[1154] = .25f;
		verts[1155] = .5f;
		verts[1156] = 1;
		verts[1157] = frontNorm;
		verts[1158] = frontNorm;
		verts[1159] = 12;
		verts[1160] = -size/2;
		verts[1161] = -size/2;
		verts[1162] = .1875f;
		verts[1163] = .5f;
		verts[1164] = 1;
		verts[1165] = frontNorm;
		verts[1166] = frontNorm;
		verts[1167] = 12;
		verts[1168] = size/2;
		verts[1169] = -size/2;
		verts[1170] = .1875f;
		verts[1171] = .75f;
		verts[1172] = 1;
		verts[1173] = frontNorm;
		verts[1174] = frontNorm;
		verts[1175] = 12;
		verts[1176] = size/2;
		verts[1177] = size/2;
		verts[1178] = .25f;
		verts[1179] = .75f;
		verts[1180] = 1;
		verts[1181] = frontNorm;
		verts[1182] = frontNorm;
		verts[1183] = 12;

		// Square 37, vertices 148–151, uses column 3 with v 0.75–1, group 12.
		verts[1184] = -size/2;
		verts[1185] = size/2;
		verts[1186] = .25f;
		verts[1187] = .75f;
		verts[1188] = 1;
		verts[1189] = frontNorm;
		verts[1190] = frontNorm;
		verts[1191] = 12;
		verts[1192] = -size/2;
		verts[1193] = -size/2;
		verts[1194] = .1875f;
		verts[1195] = .75f;
		verts[1196] = 1;
		verts[1197] = frontNorm;
		verts[1198] = frontNorm;
		verts[1199] = 12;
		verts[1200] = size/2;
		verts[1201] = -size/2;
		verts[1202] = .1875f;
		verts[1203] = 1;
		verts[1204] = 1;
		verts[1205] = frontNorm;
		verts[1206] = frontNorm;
		verts[1207] = 12;
		verts[1208] = size/2;
		verts[1209] = size/2;
		verts[1210] = .25f;
		verts[1211] = 1;
		verts[1212] = 1;
		verts[1213] = frontNorm;
		verts[1214] = frontNorm;
		verts[1215] = 12;

		// Square 38, vertices 152–155, takes column 4 (u 0.25–0.3125), v 0.5–0.75, group 13.
		verts[1216] = -size/2;
		verts[1217] = size/2;
		verts[1218] = .3125f;
		verts[1219] = .5f;
		verts[1220] = 1;
		verts[1221] = frontNorm;
		verts[1222] = frontNorm;
		verts[1223] = 13;
		verts[1224] = -size/2;
		verts[1225] = -size/2;
		verts[1226] = .25f;
		verts[1227] = .5f;
		verts[1228] = 1;
		verts[1229] = frontNorm;
		verts[1230] = frontNorm;
		verts[1231] = 13;
		verts[1232] = size/2;
		verts[1233] = -size/2;
		verts[1234] = .25f;
		verts[1235] = .75f;
		verts[1236] = 1;
		verts[1237] = frontNorm;
		verts[1238] = frontNorm;
		verts[1239] = 13;
		verts[1240] = size/2;
		verts[1241] = size/2;
		verts[1242] = .3125f;
		verts[1243] = .75f;
		verts[1244] = 1;
		verts[1245] = frontNorm;
		verts[1246] = frontNorm;
		verts[1247] = 13;

		// Square 39, vertices 156–159, uses column 4 with v 0.75–1, group 13.
		verts[1248] = -size/2;
		verts[1249] = size/2;
		verts[1250] = .3125f;
		verts[1251] = .75f;
		verts[1252] = 1;
		verts[1253] = frontNorm;
		verts[1254] = frontNorm;
		verts[1255] = 13;
		verts[1256] = -size/2;
		verts[1257] = -size/2;
		verts[1258] = .25f;
		verts[1259] = .75f;
		verts[1260] = 1;
		verts[1261] = frontNorm;
		verts[1262] = frontNorm;
		verts[1263] = 13;
		verts[1264] = size/2;
		verts[1265] = -size/2;
		verts[1266] = .25f;
		verts[1267] = 1;
		verts[1268] = 1;
		verts[1269] = frontNorm;
		verts[1270] = frontNorm;
		verts[1271] = 13;
		verts[1272] = size/2;
		verts[1273] = size/2;
		verts[1274] = .3125f;
		verts[1275] = 1;
		verts[1276] = 1;
		verts[1277] = frontNorm;
		verts[1278] = frontNorm;
		verts[1279] = 13;

		// Square 40, vertices 160–163, takes column 5 (u 0.3125–0.375), v 0.5–0.75, group 14, the
		// highest group in the array.
		verts[1280] = -size/2;
		verts[1281] = size/2;
		verts[1282] = .375f;
		verts[1283] = .5f;
		verts[1284] = 1;
		verts[1285] = frontNorm;
		verts[1286] = frontNorm;
		verts[1287] = 14;
		verts[1288] = -size/2;
		verts[1289] = -size/2;
		verts[1290] = .3125f;
		verts[1291] = .5f;
		verts[1292] = 1;
		verts[1293] = frontNorm;
		verts[1294] = frontNorm;
		verts[1295] = 14;
		verts[1296] = size/2;
		verts[1297] = -size/2;
		verts[1298] = .3125f;
		verts[1299] = .75f;
		verts[1300] = 1;
		verts[1301] = frontNorm;
		verts[1302] = frontNorm;
		verts[1303] = 14;
		verts[1304] = size/2;
		verts[1305] = size/2;
		verts[1306] = .375f;
		verts[1307] = .75f;
		verts[1308] = 1;
		verts[1309] = frontNorm;
		verts[1310] = frontNorm;
		verts[1311] = 14;

		// Square 41, vertices 164–167, uses column 5 with v 0.75–1, group 14.
		verts[1312] = -size/2;
		verts[1313] = size/2;
		verts[1314] = .375f;
		verts[1315] = .75f;
		verts[1316] = 1;
		verts[1317] = frontNorm;
		verts[1318] = frontNorm;
		verts[1319] = 14;
		verts[1320] = -size/2;
		verts[1321] = -size/2;
		verts[1322] = .3125f;
		verts[1323] = .75f;
		verts[1324] = 1;
		verts[1325] = frontNorm;
		verts[1326] = frontNorm;
		verts[1327] = 14;
		verts[1328] = size/2;
		verts[1329] = -size/2;
		verts[1330] = .3125f;
		verts[1331] = 1;
		verts[1332] = 1;
		verts[1333] = frontNorm;
		verts[1334] = frontNorm;
		verts[1335] = 14;
		verts[1336] = size/2;
		verts[1337] = size/2;
		verts[1338] = .375f;
		verts[1339] = 1;
		verts[1340] = 1;
		verts[1341] = frontNorm;
		verts[1342] = frontNorm;
		verts[1343] = 14;

		// Square 42, vertices 168–171, takes column 6 (u 0.375–0.4375), v 0.5–0.75. Its group is
		// 5, the same as squares 12–15, and applyFrameSetC puts it in slot 5.
		verts[1344] = -size/2;
		verts[1345] = size/2;
		verts[1346] = .4375f;
		verts[1347] = .5f;
		verts[1348] = 1;
		verts[1349] = frontNorm;
		verts[1350] = frontNorm;
		verts[1351] = 5;
		verts[1352] = -size/2;
		verts[1353] = -size/2;
		verts[1354] = .375f;
		verts[1355] = .5f;
		verts[1356] = 1;
		verts[1357] = frontNorm;
		verts[1358] = frontNorm;
		verts[1359] = 5;
		verts[1360] = size/2;
		verts[1361] = -size/2;
		verts[1362] = .375f;
		verts[1363] = .75f;
		verts[1364] = 1;
		verts[1365] = frontNorm;
		verts[1366] = frontNorm;
		verts[1367] = 5;
		verts[1368] = size/2;
		verts[1369] = size/2;
		verts[1370] = .4375f;
		verts[1371] = .75f;
		verts[1372] = 1;
		verts[1373] = frontNorm;
		verts[1374] = frontNorm;
		verts[1375] = 5;

		// Square 43, vertices 172–175, uses column 6 with v 0.75–1, group 5. This is the last
		// square, ending at float 1407.
		verts[1376] = -size/2;
		verts[1377] = size/2;
		verts[1378] = .4375f;
		verts[1379] = .75f;
		verts[1380] = 1;
		verts[1381] = frontNorm;
		verts[1382] = frontNorm;
		verts[1383] = 5;
		verts[1384] = -size/2;
		verts[1385] = -size/2;
		verts[1386] = .375f;
		verts[1387] = .75f;
		verts[1388] = 1;
		verts[1389] = frontNorm;
		verts[1390] = frontNorm;
		verts[1391] = 5;
		verts[1392] = size/2;
		verts[1393] = -size/2;
		verts[1394] = .375f;
		verts[1395] = 1;
		verts[1396] = 1;
		verts[1397] = frontNorm;
		verts[1398] = frontNorm;
		verts[1399] = 5;
		verts[1400] = size/2;
		verts[1401] = size/2;
		verts[1402] = .4375f;
		verts[1403] = 1;
		verts[1404] = 1;
		verts[1405] = frontNorm;
		verts[1406] = frontNorm;
		verts[1407] = 5;
		
		// Each call returns a new array and changes no field, so indices and indexBuffer stay as
		// they were. The caller must pass this data wherever it is drawn from.
		return verts;
	}

	/**
	 * Points slot 9 (entries 54–59) at square 28, vertices 112–115 (112 = 4 × 28), which shows
	 * column 14 (u 0.875–0.9375), v 0–0.25. applyFrameSetB and applyFrameSetJ write the same slot,
	 * so whichever ran last decides what slot 9 shows.
	 */
	public final void applyFrameSetA()
	{
		// The six values form triangles 112-113-115 and 113-114-115: corners top-left,
		// bottom-left, top-right, then bottom-left, bottom-right, top-right. Both wind
		// counter-clockwise in the x/y plane, and every other slot keeps its previous values.
		indices[54] = 112;
		indices[55] = 113;
		indices[56] = 115;
		indices[57] = 113;
		indices[58] = 114;
		indices[59] = 115;
		// Allocates a new heap buffer and copies the whole array, which moves its position to
		// indices.length. The following position(0) rewinds it so a reader starts at entry 0.
		// Calling position through Buffer binds to Buffer.position(int) rather than a covariant
		// ShortBuffer override that older runtimes lack.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 9 (entries 54–59) at square 26, vertices 104–107, which shows column 13 (u
	 * 0.8125–0.875), v 0–0.25, replacing whatever applyFrameSetA or applyFrameSetJ left there.
	 */
	public final void applyFrameSetB()
	{
		indices[54] = 104;
		indices[55] = 105;
		indices[56] = 107;
		indices[57] = 105;
		indices[58] = 106;
		indices[59] = 107;
		// Same rebuild as in applyFrameSetA: a fresh copied buffer that is rewound, so earlier
		// holders of indexBuffer keep the old slot 9.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 5 (entries 30–35) at square 42, vertices 168–171, floats 1344–1375. This is the
	 * only switch that reaches the lower half of the texture for slot 5: column 6, v 0.5–0.75.
	 */
	public final void applyFrameSetC() {
		indices[30] = 168;
		indices[31] = 169;
		indices[32] = 171;
		indices[33] = 169;
		indices[34] = 170;
		indices[35] = 171;
		// The rebuilt buffer carries the new slot 5 along with every slot set by earlier calls,
		// because the whole indices array is copied.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 5 (entries 30–35) at square 14, vertices 56–59, which shows column 7 (u
	 * 0.4375–0.5), v 0–0.25. It shares the slot with applyFrameSetC and applyFrameSetE, so the
	 * last of the three called wins.
	 */
	public final void applyFrameSetD() {
		indices[30] = 56;
		indices[31] = 57;
		indices[32] = 59;
		indices[33] = 57;
		indices[34] = 58;
		indices[35] = 59;
		// Copies the updated array into a new buffer and rewinds it, as in applyFrameSetA.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 5 (entries 30–35) at square 12, vertices 48–51, which shows column 6 (u
	 * 0.375–0.4375), v 0–0.25, the upper-half counterpart of the cell chosen by applyFrameSetC.
	 */
	public final void applyFrameSetE() {
		indices[30] = 48;
		indices[31] = 49;
		indices[32] = 51;
		indices[33] = 49;
		indices[34] = 50;
		indices[35] = 51;
		// Same copy and rewind, so a previously obtained indexBuffer still shows the old slot 5.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 10 (entries 60–65) at square 30, vertices 120–123, which shows column 0, v
	 * 0.5–0.75. Entry 65 is the highest written by any method here, which is why indices needs at
	 * least 66 entries.
	 */
	public final void applyFrameSetF() 
	{
		indices[60] = 120;
		indices[61] = 121;
		indices[62] = 123;
		indices[63] = 121;
		indices[64] = 122;
		indices[65] = 123;
		// Copies and rewinds like the other switches; the new buffer's limit equals
		// indices.length.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 10 (entries 60–65) at square 32, vertices 128–131, which shows column 1 (u
	 * 0.0625–0.125), v 0.5–0.75, overriding an earlier applyFrameSetF.
	 */
	public final void applyFrameSetG() {
		indices[60] = 128;
		indices[61] = 129;
		indices[62] = 131;
		indices[63] = 129;
		indices[64] = 130;
		indices[65] = 131;
		// Copies the updated array into a new rewound buffer, as in applyFrameSetA.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 6 (entries 36–41) at square 16, vertices 64–67, which shows column 8 (u
	 * 0.5–0.5625), v 0–0.25. It alternates with applyFrameSetI on the same slot.
	 */
	public final void applyFrameSetH() {
		indices[36] = 64;
		indices[37] = 65;
		indices[38] = 67;
		indices[39] = 65;
		indices[40] = 66;
		indices[41] = 67;
		// Copies and rewinds as in applyFrameSetA, so earlier holders of indexBuffer keep the old
		// slot 6.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 6 (entries 36–41) at square 18, vertices 72–75, which shows column 9 (u
	 * 0.5625–0.625), v 0–0.25, replacing applyFrameSetH's choice.
	 */
	public final void applyFrameSetI() {
		indices[36] = 72;
		indices[37] = 73;
		indices[38] = 75;
		indices[39] = 73;
		indices[40] = 74;
		indices[41] = 75;
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0); 
	}

	/**
	 * Points slot 9 (entries 54–59) at square 24, vertices 96–99, which shows column 12 (u
	 * 0.75–0.8125), v 0–0.25, the third cell that slot 9 can switch between.
	 */
	public final void applyFrameSetJ() {
		indices[54] = 96;
		indices[55] = 97;
		indices[56] = 99;
		indices[57] = 97;
		indices[58] = 98;
		indices[59] = 99;
		// Same copy-and-rewind step; only slot 9 differs from the previous buffer's contents.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 1 (entries 6–11) at square 4, vertices 16–19, which shows column 2 (u
	 * 0.125–0.1875), v 0–0.25. Calling applyFrameSetL afterwards overwrites these six entries.
	 */
	public final void applyFrameSetK() {
		indices[6] = 16;
		indices[7] = 17;
		indices[8] = 19;
		indices[9] = 17;
		indices[10] = 18;
		indices[11] = 19;
		// Copies the updated array into a new rewound buffer, as in applyFrameSetA.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}

	/**
	 * Points slot 1 (entries 6–11) at square 2, vertices 8–11, which shows column 1 (u
	 * 0.0625–0.125), v 0–0.25, the other cell slot 1 switches to.
	 */
	public final void applyFrameSetL() {
		indices[6] = 8;
		indices[7] = 9;
		indices[8] = 11;
		indices[9] = 9;
		indices[10] = 10;
		indices[11] = 11;
		// Same copy and rewind; the new buffer reflects slot 1 together with every slot set
		// earlier.
		indexBuffer=ShortBuffer.allocate(indices.length).put(indices);
		((Buffer)indexBuffer).position(0);
	}
	
}
