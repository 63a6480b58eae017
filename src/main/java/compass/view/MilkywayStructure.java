/*
 * Draws a galaxy-structure view into the compass screen's SkyRenderer slot. A 5-by-5 sprite sheet
 * supplies the central map, small tiles and markers, and ten overlay bitmaps highlight one
 * structure over the map. setMode must run first: it decodes the bitmaps and derives the cell size
 * that showMessages, showItems and updateNames use to build their rectangles, and setSelection
 * later recycles those bitmaps. Entry text comes either from setLabelsWithScale, which trims
 * fields into per-index arrays for drawPlanet, or from semicolon-separated lines that drawSky
 * parses. All text is assembled in one static StringBuilder shared by every instance.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

public final class MilkywayStructure implements SkyRenderer {

	/**
	 * Each drawing method clears this builder before appending, so no text carries over between
	 * calls; it is static, so every instance and the screen that reads LOCK work on the same
	 * object.
	 */
	public static final StringBuilder textBuffer = new StringBuilder(50);
	/** The shared builder under the name the compass screen reads when it builds a drawer. */
	public static final Object LOCK = textBuffer;

	/**
	 * Both icons are decoded only when setMode receives mode 3; drawHighlights draws one of them
	 * depending on its highlight flag.
	 */
	public BitmapDrawable eventIcon;
	public BitmapDrawable eventIconAlt;

	/**
	 * Source rectangles address pixels of the sprite sheet or an overlay bitmap, and destination
	 * rectangles address view pixels; all are built from the cell size set in setMode.
	 */
	public Rect mapSrcRect;
	public Rect mapDstRect;
	public Rect armSrcRect;
	public Rect armDstRect;
	public Bitmap mapBitmap;
	public Bitmap[] armBitmaps;

	/**
	 * Taken from overlay 7 only, then used as the source size for every overlay drawn in
	 * drawLabels.
	 */
	public int armWidth, armHeight;
	public int cellWidth, cellHeight;
	public Rect firstCellRect;
	public Rect secondCellRect;
	/**
	 * One sheet cell per entry, picked by entry index in drawRects and drawHighlights.
	 */
	public Rect[] tileRects;
	/**
	 * Holds the caller's array itself, with one semicolon-separated record per entry, read by
	 * drawSky.
	 */
	public String[] dataLines=new String[10];
	/**
	 * These four arrays are filled per entry index by setLabelsWithScale and read by drawPlanet.
	 */
	public final String[] altitudes=new String[10];
	public final String[] starNames=new String[10];
	public final String[] distances=new String[10];
	public final String[] magnitudes=new String[10];
	public int viewWidth,viewHeight;
	public final Context context;
	public final CompassPaints paints;

	public MilkywayStructure(Context context,CompassPaints paints,int width,int height) {

		this.context=context;
		this.paints=paints;
		viewWidth=width;
		viewHeight=height;

	}

	@Override
	public boolean isReady() {

		// Always reports not ready.
		return false;

	}

	@Override
	public String getTitle() {

        return "Milkyway structure";

	}

	@Override
	public void setSize(int width,int height) {

		viewWidth=width;
		viewHeight=height;

	}

	@Override
	public String getLabel(int i) {

		// Values 1 to 9 map to fixed keys; 0, negatives and anything above 9 fall to the default.
		switch (i) {

		case 1:

			return "NGC_6067";

		case 2:

			return "Crab_Nebula";

		case 3:

			return "Carina_Nebula";

		case 4:

			return "Sagittarius_Star_Cloud";

		case 5:

			return "Messier_55";

		case 6:

			return "Sagittarius_A";

		case 7:

			return "Messier_80";

		case 8:

			return "Messier_2";

		case 9:

			return "Sagittarius_Dwarf_Spheroidal_Galaxy";

		default:

			return "Orion_Nebula";

		}

	}

	@Override
	public void setMode(int mode) {

		mapBitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyway2);
		// The sheet is a 5-by-5 grid; for a 500x500 bitmap each cell is 100x100, and later
		// rectangles are built in multiples of that.
		cellHeight=mapBitmap.getHeight()/5;
		cellWidth=mapBitmap.getWidth()/5;
		armBitmaps=new Bitmap[10];
		armBitmaps[0]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysorionspur);
		armBitmaps[1]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysagarm);
		armBitmaps[2]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkypersusarm);
		armBitmaps[3]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysagarm);
		armBitmaps[4]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkynormaarm);
		armBitmaps[5]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkybar);
		armBitmaps[6]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyfarneararm);
		armBitmaps[7]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkylongbar);
		armBitmaps[8]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyouterarm);
		armBitmaps[9]=BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyscutumcenarm);
		armHeight=armBitmaps[7].getHeight();
		armWidth=armBitmaps[7].getWidth();

		// The event icons exist only in mode 3, so updateNames and drawHighlights need mode 3 here
		// first.
		if (mode==3) {

			eventIcon=(BitmapDrawable)Utils.createDrawable(context,R.raw.rtsevents,context.getResources().openRawResource(R.raw.rtsevents));
			eventIconAlt=(BitmapDrawable)Utils.createDrawable(context,R.raw.rtseventt,context.getResources().openRawResource(R.raw.rtseventt));

		}

	}

	@Override
	public void drawOrbits(Canvas canvas,boolean showPlanetOrbits,boolean nightMode) {

	}

	@Override
	public void setNames(String[] names) {

		dataLines=names;

	}

	@Override
    public void setSelection(int mode) {

		// Releases every decoded bitmap; after this, setMode must run again before any draw call.
		// The mode passed should match the one given to setMode, because the icons exist only for
		// mode 3.
		mapBitmap.recycle();
		armBitmaps[0].recycle();
		armBitmaps[1].recycle();
		armBitmaps[2].recycle();
		armBitmaps[3].recycle();
		armBitmaps[4].recycle();
		armBitmaps[5].recycle();
		armBitmaps[6].recycle();
		armBitmaps[7].recycle();
		armBitmaps[8].recycle();
		armBitmaps[9].recycle();

		if (mode==3) {

			eventIcon.getBitmap().recycle();
			eventIconAlt.getBitmap().recycle();

		}

    }

	@Override
	public void setLabelsWithScale(int index,String[] lines,float scale) {

		// lines needs at least seven fields. Altitude keeps at most 5 characters, while distance
		// and magnitude keep 4 once longer than 5, so "12345" stays whole and "123456" becomes
		// "1234".
		if (lines[2].length()>5) altitudes[index]=lines[2].substring(0,5);
		else altitudes[index]=lines[2];

		starNames[index]=lines[0];

		if (lines[6].length()>5) distances[index]=lines[6].substring(0,4);
		else distances[index]=lines[6];

		if (lines[5].length()>5) magnitudes[index]=lines[5].substring(0,4);
		else magnitudes[index]=lines[5];

	}

	@Override
	public void drawLabels(Canvas canvas,int index,boolean single) {

		// Draws the map part of the sheet scaled into the centred destination; the overlay below
		// uses the same destination, so the two line up.
		canvas.drawBitmap(mapBitmap,mapSrcRect,mapDstRect,paints.plainPaint);

		// Index -1 or single mode shows the bare map with no structure overlay.
		if (index!=-1&&!single) canvas.drawBitmap(armBitmaps[index],armSrcRect,armDstRect,paints.bluePaint);

    }

	@Override
    public void drawLabelRects(Canvas canvas,boolean showPlanetOrbits,boolean nightMode,int selectedLabel,Rect[] labelBounds,Rect[] planetBounds) {

		// Uses the first sheet cell as a marker for all ten label bounds; labelBounds needs at
		// least ten entries.
		for (int c=0;c<10;c++) {

			canvas.drawBitmap(mapBitmap,firstCellRect,labelBounds[c],paints.plainPaint);

		}

		// The second sheet cell marks the selected planet, except in night mode.
		if (selectedLabel!=-1&&!nightMode) canvas.drawBitmap(mapBitmap,secondCellRect,planetBounds[selectedLabel],paints.bluePaint);

	}

	@Override
	public void drawPlanet(Canvas canvas, boolean selectionOnly, boolean expandMode, int index, int textOffset, float mScale) {

		// StringBuilder.delete clamps the end to the current length, so a buffer shorter than 50
		// is emptied without error.
		textBuffer.delete(0,50);
		String mag,mags=magnitudes[index];

		// A magnitude of exactly "99" is shown as "XX".
		if (mags.equals("99")) mag="XX";
		else mag=mags;

		if (expandMode) {

			// Names over 25 characters use the right-aligned title paint instead of the centred
			// one.
			if (starNames[index].length()>25) canvas.drawText(starNames[index],viewWidth/2,(int)(mScale*48f)+textOffset,paints.titleRightPaint);
			else canvas.drawText(starNames[index],viewWidth/2,(int)(mScale*48f)+textOffset,paints.titleCenterPaint);

			textBuffer.append("(Alt: ").append(altitudes[index]).append("\u00B0 Dist: ").append(distances[index]).append("LY Mag: ").append(mag).append(")");
			// With mScale 2 and textOffset 30, the name sits at y 126 and this line at 75 + 96 =
			// 171.
			canvas.drawText(textBuffer.toString(),viewWidth/2,textOffset*2.5f+48f*mScale,paints.titleRightPaint);

		}
		else {

			// Without expand mode, positions depend only on textOffset: with 30, the name sits at
			// y 90 and the detail line at 135.
			if (starNames[index].length()>25) canvas.drawText(starNames[index],viewWidth/2,textOffset*3,paints.titleRightPaint);
			else canvas.drawText(starNames[index],viewWidth/2,textOffset*3,paints.titleCenterPaint);

			textBuffer.append("(Alt: ").append(altitudes[index]).append("\u00B0 Dist: ").append(distances[index]).append("LY Mag: ").append(mag).append(")");
			canvas.drawText(textBuffer.toString(),viewWidth/2,textOffset*4.5f,paints.titleRightPaint);

		}

	}

	@Override
	public void updateNames(int selectedItem,boolean showPlanetOrbits,String[] names) {

		dataLines=names;
		tileRects=new Rect[10];
		// Entry tiles run down the sheet's left columns as (column, row): 0-2 are (0,2) to (0,4),
		// 3-7 are (1,0) to (1,4), and 8-9 are (2,3) and (2,4).
		tileRects[0]=new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		tileRects[1]=new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
		tileRects[2]=new Rect(0,cellHeight*4,cellWidth,cellHeight*5);
		tileRects[3]=new Rect(cellWidth,0,cellWidth*2,cellHeight);
		tileRects[4]=new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
		tileRects[5]=new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		tileRects[6]=new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
		tileRects[7]=new Rect(cellWidth,cellHeight*4,cellWidth*2,cellHeight*5);
		tileRects[8]=new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
		tileRects[9]=new Rect(cellWidth*2,cellHeight*4,cellWidth*3,cellHeight*5);
		// Integer division happens before the 0.66 factor. With width 1080 and selectedItem 2,
		// 3240/16 = 202, so the icon spans x 0 to 202 and y 6+133 = 139 to 6+266 = 272.
		eventIcon.setBounds(0,(int)(3*selectedItem+3*viewWidth/16*0.66),viewWidth*6/32,(int)(3*selectedItem+3*viewWidth/16*0.66*2));
		eventIconAlt.setBounds(0,(int)(3*selectedItem+3*viewWidth/16*0.66),viewWidth*6/32,(int)(3*selectedItem+3*viewWidth/16*0.66*2));

		// Orbit display tints both icons with the red filter; otherwise any filter is removed.
		if (showPlanetOrbits) {

			eventIcon.setColorFilter(paints.redFilter);
			eventIconAlt.setColorFilter(paints.redFilter);

		}
		else {

			eventIcon.setColorFilter(null);
			eventIconAlt.setColorFilter(null);

		}

	}

	@Override
	public void showMessages(float mScale,String[] messages) {

		// Cells (0,0) and (0,1) serve as the label marker and the selection marker in
		// drawLabelRects.
		firstCellRect=new Rect(0,0,cellWidth,cellHeight);
		secondCellRect=new Rect(0,cellHeight,cellWidth,cellHeight*2);
		// The map is the sheet's right 3-by-3 block, inset by one pixel; with 100-pixel cells it
		// is (201,1)-(499,299).
		mapSrcRect=new Rect(2*cellWidth+1,1,5*cellWidth-1,3*cellHeight-1);
		// For a 1080x1920 view this gives (158,420)-(921,1182), a roughly square area centred
		// horizontally.
		mapDstRect=new Rect((int)(viewWidth*0.29411766f/2),(int)(viewHeight/2f-viewWidth/2f),(int)(viewWidth-viewWidth*0.29411766f/2),(int)(viewHeight/2f+viewWidth*0.4117647f/2));
		armSrcRect=new Rect(0,0,armWidth,armHeight);
		// Matches mapDstRect exactly, so an overlay lands on the map.
		armDstRect=new Rect((int)(viewWidth*0.29411766f/2),(int)(viewHeight/2f-viewWidth/2f),(int)(viewWidth-viewWidth*0.29411766f/2),(int)(viewHeight/2f+viewWidth*0.4117647f/2));

	}

	@Override
	public void showItems(int selectedItem,boolean showPlanetOrbits,String[] names) {

		// Builds the same tile layout as updateNames but leaves the event icons alone.
		dataLines=names;
		tileRects=new Rect[10];
		tileRects[0]=new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		tileRects[1]=new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
		tileRects[2]=new Rect(0,cellHeight*4,cellWidth,cellHeight*5);
		tileRects[3]=new Rect(cellWidth,0,cellWidth*2,cellHeight);
		tileRects[4]=new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
		tileRects[5]=new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		tileRects[6]=new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
		tileRects[7]=new Rect(cellWidth,cellHeight*4,cellWidth*2,cellHeight*5);
		tileRects[8]=new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
		tileRects[9]=new Rect(cellWidth*2,cellHeight*4,cellWidth*3,cellHeight*5);

	}

	@Override
	public void drawSky(Canvas canvas,boolean drawOutlines,int index,double mScale,int h) {

		textBuffer.delete(0,50);
		// Field 0 is the name, field 1 an angle in radians, field 2 an altitude and field 6 a
		// distance; a record needs at least seven fields.
		String[] lines=dataLines[index].split(";");
		String item0=lines[0],item6=lines[6];
		float item1=Float.valueOf(lines[1])*57.295776F,item2=Float.valueOf(lines[2]);
		// radians to degrees, negative values wrapped into 0..360
		float wrappedItem1;
		// For example, -0.5 rad gives -28.65 degrees, shown as 331.35.
		if (item1<0) wrappedItem1=360+item1;
		else wrappedItem1=item1;

		if (!drawOutlines) {

			textBuffer.append(item0);
			// Rows are spaced h apart per index: with index 2, mScale 0.5 and h 40, the name is
			// drawn at x 53, y 236 and the second line at y 260.
			canvas.drawText(textBuffer.toString(),(int)(h*1.33),(float)(index+mScale+3.4)*h,paints.titleWhitePaint);
			textBuffer.delete(0,50);
			// The second line is built in the shared buffer by the Utils helpers from the wrapped
			// and raw angles and the altitude, then TextFormat.concat appends the distance field
			// and units.
			Utils.appendSubstring(wrappedItem1,6,Float.toString(wrappedItem1),0,textBuffer);
			Utils.appendSubstring(item2,6,Utils.appendFormatted(textBuffer,"\u00B0 ",item1,"  ",item2),0,textBuffer);
			canvas.drawText(TextFormat.concat(textBuffer,"\u00B0 Alt  ",item6," LY"),(int)(h*1.33),h*(float)(index+mScale+4.0),paints.titleWhitePaint);

		}
		else {

			textBuffer.append(item0);
			canvas.drawText(textBuffer.toString(),(int)(h*1.33),(float)(index+mScale+3.4)*h,paints.leftLabelPaint);
			textBuffer.delete(0,50);
			Utils.appendSubstring(wrappedItem1,6,Float.toString(wrappedItem1),0,textBuffer);
			Utils.appendSubstring(item2,6,Utils.appendFormatted(textBuffer,"\u00B0 ",item1,"  ",item2),0,textBuffer);
			canvas.drawText(TextFormat.concat(textBuffer,"\u00B0 Alt  ",item6," LY"),(int)(h*1.33),h*(float)(index+mScale+4.0),paints.leftLabelPaint);

		}

	}

	@Override
	public void drawGrid(Canvas canvas,boolean highlightActive,boolean showPlanetOrbits) {

		// Fills the whole canvas with a single very dark colour before anything else is drawn.
		canvas.drawRGB(6,6,11);

	}

	@Override
	public void drawRects(Canvas canvas,Rect[] rects,int selectedIndex,int mode,boolean showPlanetOrbits) {

		// Copies only the selected entry's sheet tile into its matching view rectangle.
		canvas.drawBitmap(mapBitmap,tileRects[selectedIndex],rects[selectedIndex],paints.plainPaint);

    }

	@Override
	public void drawHighlights(Canvas canvas,Rect[] rects,Rect[] planetRects,int selectedItem,boolean highlightActive,boolean showPlanetOrbits,int mode) {

		canvas.drawBitmap(mapBitmap,tileRects[selectedItem],rects[selectedItem],paints.plainPaint);

		// The icon draws at the bounds set in updateNames.
		if (highlightActive) eventIconAlt.draw(canvas);
		else eventIcon.draw(canvas);

	}

	@Override
	public void drawText(Canvas canvas,int textHeight,String[] text) {

		// The caption sits at the left edge and text[4] is placed at x = viewWidth, on the same
		// baseline. With width 1080 and textHeight 40, that baseline is 607.5 + 276 = 883.
		canvas.drawText("Also called:",0,(int)(viewWidth*0.5625+textHeight*6.9),paints.titleWhitePaint);
		canvas.drawText(text[4],viewWidth,(int)(viewWidth*0.5625+textHeight*6.9),paints.leftLabelShadowPaint);

	}

	@Override
	public void setConfiguration(Configuration mConfig) {


	}

}
