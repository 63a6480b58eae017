/*
 * A holder with four untyped slots whose meaning is fixed by the constructor used. Each method
 * casts the slots to the types it expects, so it works only on an instance built (or filled in by
 * hand) for that use. Slot uses include: fragment bookkeeping with active, saved-state and added
 * collections; an adapter that turns support action-mode callbacks into framework ones through
 * cached wrappers; a depth-first dependency sort; emoji metadata loading; and a glyph mesh. For
 * the mesh, buildGlyphMesh must run before applyTransform and drawElements, because it fills the
 * vertex holder, index array and index buffer those two read.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.z_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStateManager;
import androidx.fragment.app.u0_2;

import app.astro.AstroUtils;
import collection.KeyedMap;
import collection.LongKeyedArray;
import collection.SimpleMap;

import com.google.android.gms.internal.play_billing.i0_2;

import flatbuffer.MetadataList;
import flatbuffer.Table;
import app.hud.SpriteQuad;
import menu.MenuItemWrapper;
import menu.MenuModel;
import menu.MenuWrapper;
import app.messaging.LockingMessageCallback;
import app.planet.VertexBufferHolder;
import shader.LabelShaderProgram;
import solver.SimplePool;
import solver.SolverVariable;
import support.SupportMenuItem;
import app.ui.TextFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holder whose four slots are used differently depending on the constructor.
 */
public final class MultiStore implements ActionModeCallback2
{
	public static MultiStore instance;
	
	// Meaning of each slot depends on the constructor used
	public Object first;
	public Object second;
	public Object third;
	public Object fourth;
	
	/**
	 * Picks a slot layout by kind. Kind 2 keeps the node-to-edges map in fourth that visitGraph
	 * reads. Kind 4 is the fragment layout: first maps an id to its state manager, second holds
	 * saved bundles, and third is the added list. Kind 8 makes only the quad that buildGlyphMesh
	 * fills. Any kind not listed gets three pools and a 32-element SolverVariable array.
	 */
	public MultiStore(int kind)
	{
		switch (kind)
		{
			case 2:
				first = new SimplePool(10, 1);
				fourth = new SimpleMap();
				third = new ArrayList<>();
				second = new HashSet<>();
				return;
			case 4:
				third = new ArrayList<>();
				first = new HashMap<>();
				second = new HashMap<>();
				return;
			case 5:
				first = new KeyedMap();
				second = new SparseArray<>();
				third = new LongKeyedArray();
				fourth = new KeyedMap();
				return;
			case 6:
				first = null;
				second = new ArrayList<>();
				third = null;
				fourth = "";
				return;
			case 7:
				first = new Object();
				// The Handler is bound to the main looper, so its messages run on the main thread;
				// the callback is given this store.
				second = new Handler(Looper.getMainLooper(), new LockingMessageCallback(this));
				return;
			case 8:
				fourth = new SpriteQuad();
				return;
			default:
				first = new SimplePool(256, 0);
				second = new SimplePool(256, 0);
				third = new SimplePool(256, 0);
				fourth = new SolverVariable[32];
				return;
		}
	}
	
	/**
	 * Fills the codepoint buffer and the root node from each metadata entry.
	 */
	public MultiStore(final Typeface typeface, final MetadataList metadataRepo)
	{
		this.fourth = typeface;
		this.first = metadataRepo;
		// third receives every metadata entry through a(...) in the loop below.
		this.third = new z_2(1024);
		
		// Number of entries in the metadata list, sizing the codepoint buffer
		Table listTable = (MetadataList) this.first;
		// Reads a flatbuffer vector length. A zero field offset means the field is absent and the
		// count is 0. Otherwise the int at the field is a relative offset to the vector, and the
		// vector's first int is its length.
		int listOffset = listTable.offset(6);
		int bufferCount;
		if (listOffset != 0)
		{
			int vectorPosition = listOffset + listTable.position;
			int vectorStart = ((ByteBuffer) listTable.buffer).getInt(vectorPosition) + vectorPosition;
			bufferCount = ((ByteBuffer) listTable.buffer).getInt(vectorStart);
		}
		else
		{
			bufferCount = 0;
		}
		// Each entry gets two chars because Character.toChars writes one or two. With 3 entries
		// the array is char[6], and entry i starts at i*2.
		this.second = new char[bufferCount * 2];
		
		// Number of entries in the metadata list, bounding the loop
		Table countTable = (MetadataList) this.first;
		int countOffset = countTable.offset(6);
		int metadataCount;
		if (countOffset != 0)
		{
			int vectorPosition = countOffset + countTable.position;
			int vectorStart = ((ByteBuffer) countTable.buffer).getInt(vectorPosition) + vectorPosition;
			metadataCount = ((ByteBuffer) countTable.buffer).getInt(vectorStart);
		}
		else
		{
			metadataCount = 0;
		}
		
		for (int i = 0; i < metadataCount; ++i)
		{
			final EmojiMetadata emojiMetadata = new EmojiMetadata(this, i);
			final Table buffer = emojiMetadata.c();
			final int offset = buffer.offset(4);
			// An absent field writes codepoint 0. A codepoint above 0xFFFF fills both chars of the
			// entry as a surrogate pair, while a BMP codepoint fills one and leaves the other 0.
			// An invalid codepoint makes toChars throw IllegalArgumentException.
			Character.toChars(offset != 0 ? ((ByteBuffer) buffer.buffer).getInt(offset + buffer.position) : 0, (char[]) this.second, i * 2);
			i0_2.m("invalid metadata codepoint length", emojiMetadata.b() > 0);
			((z_2) this.third).a(emojiMetadata, 0, emojiMetadata.b() - 1);
		}
	}
	
	/**
	 * Leaves every slot null; the caller must assign whatever slots a method casts before calling
	 * that method.
	 */
	public MultiStore()
	{
	}
	
	/**
	 * Converts the support mode and menu model into framework objects through the cached wrappers,
	 * then delegates to the ActionMode.Callback in first. Repeated calls for the same mode reuse
	 * one wrapper.
	 */
	@Override
	public final boolean onPrepareActionMode2(final ActionModeBase mode, final MenuModel menu)
	{
		return ((ActionMode.Callback) this.first).onPrepareActionMode(
		  getActionModeWrapper(mode),
		  getMenuFor(menu)
		);
	}
	
	@Override
	public final void onDestroyActionMode2(ActionModeBase mode)
	{
		((ActionMode.Callback) this.first).onDestroyActionMode(
		  getActionModeWrapper(mode)
		);
	}
	
	@Override
	public final boolean onCreateActionMode2(ActionModeBase mode, MenuModel menu)
	{
		return ((ActionMode.Callback) this.first).onCreateActionMode(
		  getActionModeWrapper(mode),
		  getMenuFor(menu)
		);
	}
	
	/**
	 * Unlike menus, the item wrapper is built anew on every click. The item must be a
	 * SupportMenuItem or the cast throws ClassCastException.
	 */
	@Override
	public final boolean onActionItemClicked2(ActionModeBase mode, MenuItem item)
	{
		return ((ActionMode.Callback) this.first).onActionItemClicked(
		  getActionModeWrapper(mode),
		  new MenuItemWrapper((Context) this.second, (SupportMenuItem)
			item
		               ));
	}
	
	/**
	 * Adding a fragment already in the list throws. On success the fragment's n flag is set, and
	 * removeFragment clears it again.
	 */
	public final void addFragment(Fragment fragment)
	{
		if (((ArrayList) this.third).contains(fragment))
		{
			throw new IllegalStateException(("Fragment already added: " + fragment));
		}
		
		// Writes lock the list so the copy made in getAddedFragments never sees a half-finished
		// change.
		synchronized ((ArrayList) this.third)
		{
			((ArrayList) this.third).add(fragment);
		}
		
		fragment.n = true;
	}
	
	/**
	 * Does nothing until buildGlyphMesh has set third. The first argument matches the float index
	 * inside each 8-float vertex: 0 for position (2 floats), 2 for texcoord (2), 4 for color (3)
	 * and 7 for alpha (1). The 32 equals 8 floats times 4 bytes.
	 */
	public final void applyTransform(LabelShaderProgram labelProgram)
	{
		if ((VertexBufferHolder) this.third != null)
		{
			((VertexBufferHolder) this.third).bindAttribute(0,
			  labelProgram.positionAttr,
			                   2,
			                   32);
			((VertexBufferHolder) this.third).bindAttribute(7,
			labelProgram.alphaAttr,
			                   1,
			                   32);
			((VertexBufferHolder) this.third).bindAttribute(4,
			                   labelProgram.colorAttr,
			                   3,
			                   32);
			((VertexBufferHolder) this.third).bindAttribute(2,
			                   labelProgram.texCoordAttr,
			                   2,
			                   32);
		}
	}
	
	/**
	 * Depth-first visit that appends each node after its dependencies.
	 */
	public final void visitGraph(final Object node, final ArrayList arrayList, final HashSet hashSet)
	{
		// arrayList is the finished output and hashSet is the current path. With edges A→B and
		// B→C, visiting A yields [C, B, A]. With A→B and B→A, B finds A still on the path and the
		// method throws.
		if (arrayList.contains(node))
		{
			return;
		}
		else if (hashSet.contains(node))
		{
			throw new RuntimeException("This graph contains cyclic dependencies");
		}
		
		hashSet.add(node);
		
		// A node with no entry in the map counts as having no dependencies.
		ArrayList edges = (ArrayList) ((SimpleMap) this.fourth).getOrDefault(node, null);
		if (edges != null)
		{
			int size = edges.size();
			for (int i = 0; i < size; i++)
			{
				visitGraph(edges.get(i), arrayList, hashSet);
			}
		}
		
		// The node leaves the path before it is appended, so a later visit through another branch
		// just returns early.
		hashSet.remove(node);
		arrayList.add(node);
	}
	
	/**
	 * The count is the index array's length, 42, which gives 14 triangles and so 7 quads. Indices
	 * are read from the client-side ShortBuffer in second.
	 */
	public final void drawElements()
	{
		int mode = GLES20.GL_TRIANGLES;
		int count = ((short[]) this.first).length;
		int type = GLES20.GL_UNSIGNED_SHORT;
		GLES20.glDrawElements(mode, count, type, (ShortBuffer) this.second);
	}
	
	/**
	 * Returns null both for an unknown id and for an id whose manager was removed, since removal
	 * leaves a null value.
	 */
	public final Fragment findActiveFragment(final String who)
	{
		final FragmentStateManager fragmentStateManager = (FragmentStateManager) ((HashMap) this.first).get(who);
		return fragmentStateManager != null ? fragmentStateManager.c : null;
	}
	
	/**
	 * Returns the first hit in HashMap iteration order, which is unspecified, so when several
	 * fragments match, which one comes back is not fixed. A null tag throws NullPointerException
	 * at equals.
	 */
	public final Fragment findFragmentByTag(final String tag)
	{
		Iterator<FragmentStateManager> iterator = ((Collection<FragmentStateManager>) ((HashMap) this.first).values()).iterator();
		while(iterator.hasNext())
		{
			FragmentStateManager fragmentStateManager = iterator.next();
			if (fragmentStateManager != null)
			{
				Fragment fragment = fragmentStateManager.c;
				// Search the child fragments when this one does not match
				if(!tag.equals(fragment.h))
				{
					// When the tag does not match, the search recurses into the nested store
					// reached through fragment.x.c.
					fragment = fragment.x.c.findFragmentByTag(tag);
				}
				if (fragment != null)
				{
					return fragment;
				}
			}
		}
		return null;
	}
	
	/**
	 * Looks up an existing wrapper by identity of the wrapped mode. On a miss it creates one with
	 * the Context in second and appends it, so each mode gets one wrapper.
	 */
	public final ActionModeWrapper getActionModeWrapper(ActionModeBase mode)
	{
		int i = 0;
		for (int size = ((ArrayList) this.third).size(); i < size; i++)
		{
			ActionModeWrapper actionModeWrapper = (ActionModeWrapper) ((ArrayList) this.third).get(i);
			if (actionModeWrapper != null && actionModeWrapper.wrappedMode == mode)
			{
				return actionModeWrapper;
			}
		}
		ActionModeWrapper actionModeWrapper2 = new ActionModeWrapper((Context) this.second, mode);
		((ArrayList) this.third).add(actionModeWrapper2);
		return actionModeWrapper2;
	}
	
	/**
	 * Entries left null by removeActiveFragment are skipped, so only live managers are returned.
	 */
	public final ArrayList getActiveFragments()
	{
		final ArrayList<FragmentStateManager> activeFragmentStateManagers = new ArrayList<>();
		
		for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.first).values())
		{
			if (fragmentStateManager != null)
			{
				activeFragmentStateManagers.add(fragmentStateManager);
			}
		}
		
		return activeFragmentStateManagers;
	}
	
	/**
	 * Unlike getActiveFragments, this keeps a null for each removed entry, so the result size
	 * equals the map size.
	 */
	public final ArrayList getFragmentList()
	{
		final ArrayList<Fragment> active = new ArrayList<>();
		for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.first).values())
		{
			if (fragmentStateManager != null)
			{
				active.add(fragmentStateManager.c);
			}
			else
			{
				active.add(null);
			}
		}
		return active;
	}
	
	// Synchronized copy of the added list
	public final List getAddedFragments()
	{
		// The empty result is an immutable shared list. A non-empty result is a fresh copy that
		// callers may change.
		if (((ArrayList) this.third).isEmpty())
		{
			return Collections.emptyList();
		}
		synchronized ((ArrayList) this.third)
		{
			return new ArrayList<>((ArrayList) this.third);
		}
	}
	
	/**
	 * Caches one wrapper per menu model in fourth, so the callback sees the same Menu object
	 * across create and prepare.
	 */
	public final Menu getMenuFor(MenuModel menuBase)
	{
		Menu menu = (Menu) ((SimpleMap) this.fourth).getOrDefault(menuBase, null);
		if (menu == null)
		{
			menu = new MenuWrapper((Context) this.second, menuBase);
			((SimpleMap) this.fourth).put(menuBase, menu);
		}
		return menu;
	}
	
	/**
	 * Adds a fragment state manager to the active set unless its fragment is already there.
	 */
	public final void addActiveFragment(FragmentStateManager fragmentStateManager)
	{
		final Fragment fragment = fragmentStateManager.c;
		final String who = fragment.h;
		// An existing non-null entry wins even if it holds a different manager. A null value left
		// by removal counts as absent, so the fragment can be added again.
		if (((HashMap) this.first).get(who) != null)
		{
			return;
		}
		else
		{
			((HashMap) this.first).put(fragment.h, fragmentStateManager);
			// Level 2 is Log.VERBOSE, so the message appears only when verbose logging is on for
			// the tag.
			if (Log.isLoggable("FragmentManager", 2))
			{
				Log.v("FragmentManager", ("Added fragment to active set " + fragment));
			}
		}
	}
	
	/**
	 * Removes a fragment state manager from the active set.
	 */
	public final void removeActiveFragment(FragmentStateManager fragmentStateManager)
	{
		final Fragment fragment = fragmentStateManager.c;
		
		// When the fragment's E flag is set, the fragment is handed to the object in fourth before
		// the map is checked.
		if (fragment.E)
		{
			((u0_2) this.fourth).f(fragment);
		}
		
		// Only the manager currently mapped, compared by identity, is removed; a stale manager for
		// the same id leaves the map alone.
		if (((HashMap) this.first).get(fragment.h) != fragmentStateManager)
		{
			return;
		}
		else
		{
			// Stores null rather than removing the key, which is why getFragmentList yields null
			// for removed entries.
			if ((FragmentStateManager) ((HashMap) this.first).put(fragment.h, null) != null)
			{
				if (Log.isLoggable("FragmentManager", 2))
				{
					Log.v("FragmentManager", ("Removed fragment from active set " + fragment));
				}
			}
		}
	}
	
	/**
	 * Removing a fragment that is not in the list is not an error; the flag is cleared anyway.
	 */
	public final void removeFragment(Fragment fragment)
	{
		synchronized ((ArrayList) this.third)
		{
			((ArrayList) this.third).remove(fragment);
		}
		
		fragment.n = false;
	}
	
	/**
	 * Stores the saved state for <code>who</code>, or removes it when the state is null.
	 *
	 * @param who   The Fragment identifier.
	 * @param state The saved state, or null to remove it.
	 * @return The previous saved state, if any.
	 */
	public final Bundle putSavedState(String who, Bundle state)
	{
		if (state != null)
		{
			return (Bundle) ((HashMap) this.second).put(who, state);
		}
		else
		{
			return (Bundle) ((HashMap) this.second).remove(who);
		}
	}
	
	/**
	 * Fills the quad in fourth with one 32-float quad per character, builds the matching indices,
	 * and publishes them as the vertex holder in third, the index array in first and the index
	 * buffer in second. Below 30 the color is red. From 30 to 44 it is yellow, or red on a plate.
	 * From 45 up it is the parsed color, or red on a plate.
	 */
	public final void buildGlyphMesh(int booster,
	                            String str,
	                            boolean onPlate)
	{
		SpriteQuad quad = (SpriteQuad) this.fourth;
		
		// Calculate glyph color
		if (booster < 30)
		{
			quad.colorR = 1.0f;
			quad.colorG = 0.0f;
			quad.colorB = 0.0f;
		}
		else if (booster < 45)
		{
			quad.colorR = 1.0f;
			quad.colorG = (boolean)(onPlate == true) ? 0.0f :
			                             1.0f;
			quad.colorB = 0.0f;
		}
		else
		{
			float[] rgb = AstroUtils.parseColorToRgb((String)"#33ff00");
			quad.colorR = (boolean)(onPlate == true) ? 1.0f :
			                             rgb[0];
			quad.colorG = (boolean)(onPlate == true) ? 0.0f :
			                             rgb[1];
			quad.colorB = (boolean)(onPlate == true) ? 0.0f :
			                             rgb[2];
		}
		
		// Setup glyph quad vertices, 32 floats per glyph
		int float_count = 224;
		// The array holds 224 floats, that is 7 glyphs of 32 floats. An eighth character writes at
		// index 224 and throws ArrayIndexOutOfBoundsException. Shorter strings leave the remaining
		// quads all zero, so they are degenerate.
		quad.vertices = new float[float_count];
		int len = str.length();
		// Positions are centered and skip 0. Length 4 gives -2, -1, 1, 2. Length 3 gives -1, 1, 2,
		// because -3/2 truncates to -1. Length 1 starts at 0.
		int glyphNum = -len / 2;
		char currentChar;
		float initialX;
		float boosterX;
		float boosterY;
		int quadStart = 0;
		
		for (int index = 0; index < len; quadStart += 32)
		{
			float size = SpriteQuad.size;
			// initialX is the same for every glyph; only boosterY depends on the glyph position.
			initialX = 2.0f * size;
			float glyphPos = glyphNum;
			float center = TextFormat.glyphCenter(SpriteQuad.offset, 1.5f, size, glyphPos);
			// This is ±1 for every glyph except the single glyph of a one-character string, whose
			// position and signum are both 0.
			boosterX = Math.signum(glyphPos);
			boosterY = TextFormat.glyphBaseline(SpriteQuad.size, SpriteQuad.offset, boosterX, 2.0f, center);
			currentChar = str.charAt(index);
			
			// Each vertex holds x, y, two texture coordinates, r, g, b and alpha 1. The vertices
			// run top-left, bottom-left, bottom-right, top-right, around the point (initialX,
			// boosterY), with half-size s. F, P and S carry their own texture rectangles; digits
			// go through writeQuad with their numeric value.
			switch (currentChar)
			{
				case 'F':
				{
					float fr = quad.colorR;
					float fg = quad.colorG;
					float fb = quad.colorB;
					float s = SpriteQuad.size * 1.0f;
					quad.vertices[quadStart] = -s + initialX;
					quad.vertices[quadStart + 1] = s + boosterY;
					quad.vertices[quadStart + 2] = 0.4375f;
					quad.vertices[quadStart + 3] = 0.5f;
					quad.vertices[quadStart + 4] = fr;
					quad.vertices[quadStart + 5] = fg;
					quad.vertices[quadStart + 6] = fb;
					quad.vertices[quadStart + 7] = 1.0f;
					quad.vertices[quadStart + 8] = -s + initialX;
					quad.vertices[quadStart + 9] = -s + boosterY;
					quad.vertices[quadStart + 10] = 0.375f;
					quad.vertices[quadStart + 11] = 0.5f;
					quad.vertices[quadStart + 12] = fr;
					quad.vertices[quadStart + 13] = fg;
					quad.vertices[quadStart + 14] = fb;
					quad.vertices[quadStart + 15] = 1.0f;
					quad.vertices[quadStart + 16] = s + initialX;
					quad.vertices[quadStart + 17] = -s + boosterY;
					quad.vertices[quadStart + 18] = 0.375f;
					quad.vertices[quadStart + 19] = 0.625f;
					quad.vertices[quadStart + 20] = fr;
					quad.vertices[quadStart + 21] = fg;
					quad.vertices[quadStart + 22] = fb;
					quad.vertices[quadStart + 23] = 1.0f;
					quad.vertices[quadStart + 24] = s + initialX;
					quad.vertices[quadStart + 25] = s + boosterY;
					quad.vertices[quadStart + 26] = 0.4375f;
					quad.vertices[quadStart + 27] = 0.625f;
					quad.vertices[quadStart + 28] = fr;
					quad.vertices[quadStart + 29] = fg;
					quad.vertices[quadStart + 30] = fb;
					quad.vertices[quadStart + 31] = 1.0f;
					break;
				}
				
				case 'P':
				{
					float pr = quad.colorR;
					float pg = quad.colorG;
					float pb = quad.colorB;
					float s = SpriteQuad.size * 1.0f;
					// u is the right texture edge of this glyph's cell; the left edge is 0.
					float u = 0.0625f;
					quad.vertices[quadStart] = -s + initialX;
					quad.vertices[quadStart + 1] = s + boosterY;
					quad.vertices[quadStart + 2] = u;
					quad.vertices[quadStart + 3] = 0.75f;
					quad.vertices[quadStart + 4] = pr;
					quad.vertices[quadStart + 5] = pg;
					quad.vertices[quadStart + 6] = pb;
					quad.vertices[quadStart + 7] = 1.0f;
					quad.vertices[quadStart + 8] = -s + initialX;
					quad.vertices[quadStart + 9] = -s + boosterY;
					quad.vertices[quadStart + 10] = 0.0f;
					quad.vertices[quadStart + 11] = 0.75f;
					quad.vertices[quadStart + 12] = pr;
					quad.vertices[quadStart + 13] = pg;
					quad.vertices[quadStart + 14] = pb;
					quad.vertices[quadStart + 15] = 1.0f;
					quad.vertices[quadStart + 16] = s + initialX;
					quad.vertices[quadStart + 17] = -s + boosterY;
					quad.vertices[quadStart + 18] = 0.0f;
					quad.vertices[quadStart + 19] = 0.875f;
					quad.vertices[quadStart + 20] = pr;
					quad.vertices[quadStart + 21] = pg;
					quad.vertices[quadStart + 22] = pb;
					quad.vertices[quadStart + 23] = 1.0f;
					quad.vertices[quadStart + 24] = s + initialX;
					quad.vertices[quadStart + 25] = s + boosterY;
					quad.vertices[quadStart + 26] = u;
					quad.vertices[quadStart + 27] = 0.875f;
					quad.vertices[quadStart + 28] = pr;
					quad.vertices[quadStart + 29] = pg;
					quad.vertices[quadStart + 30] = pb;
					quad.vertices[quadStart + 31] = 1.0f;
					break;
				}
				
				case 'S':
				{
					float sr = quad.colorR;
					float sg = quad.colorG;
					float sb = quad.colorB;
					float s = SpriteQuad.size * 1.0f;
					quad.vertices[quadStart] = -s + initialX;
					quad.vertices[quadStart + 1] = s + boosterY;
					quad.vertices[quadStart + 2] = 0.25f;
					quad.vertices[quadStart + 3] = 0.75f;
					quad.vertices[quadStart + 4] = sr;
					quad.vertices[quadStart + 5] = sg;
					quad.vertices[quadStart + 6] = sb;
					quad.vertices[quadStart + 7] = 1.0f;
					quad.vertices[quadStart + 8] = -s + initialX;
					quad.vertices[quadStart + 9] = -s + boosterY;
					quad.vertices[quadStart + 10] = 0.1875f;
					quad.vertices[quadStart + 11] = 0.75f;
					quad.vertices[quadStart + 12] = sr;
					quad.vertices[quadStart + 13] = sg;
					quad.vertices[quadStart + 14] = sb;
					quad.vertices[quadStart + 15] = 1.0f;
					quad.vertices[quadStart + 16] = s + initialX;
					quad.vertices[quadStart + 17] = -s + boosterY;
					quad.vertices[quadStart + 18] = 0.1875f;
					quad.vertices[quadStart + 19] = 0.875f;
					quad.vertices[quadStart + 20] = sr;
					quad.vertices[quadStart + 21] = sg;
					quad.vertices[quadStart + 22] = sb;
					quad.vertices[quadStart + 23] = 1.0f;
					quad.vertices[quadStart + 24] = s + initialX;
					quad.vertices[quadStart + 25] = s + boosterY;
					quad.vertices[quadStart + 26] = 0.25f;
					quad.vertices[quadStart + 27] = 0.875f;
					quad.vertices[quadStart + 28] = sr;
					quad.vertices[quadStart + 29] = sg;
					quad.vertices[quadStart + 30] = sb;
					quad.vertices[quadStart + 31] = 1.0f;
					break;
				}
				
				case '0':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 0);
					break;
				}
				
				case '1':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 1);
					break;
				}
				
				case '2':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 2);
					break;
				}
				
				case '3':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 3);
					break;
				}
				
				case '4':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 4);
					break;
				}
				
				case '5':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 5);
					break;
				}
				
				case '6':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 6);
					break;
				}
				
				case '7':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 7);
					break;
				}
				
				case '8':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 8);
					break;
				}
				
				case '9':
				{
					quad.writeQuad(quadStart, initialX, boosterY, 9);
					break;
				}
				
				default:
				{
					// Unrecognized characters get a zero-size quad
					quad.vertices[quadStart] = 0.0f;
					quad.vertices[quadStart + 1] = 0.0f;
					quad.vertices[quadStart + 2] = 0.0f;
					quad.vertices[quadStart + 3] = 0.0f;
					quad.vertices[quadStart + 4] = 1.0f;
					quad.vertices[quadStart + 5] = 1.0f;
					quad.vertices[quadStart + 6] = 1.0f;
					quad.vertices[quadStart + 7] = 1.0f;
					quad.vertices[quadStart + 8] = 0.0f;
					quad.vertices[quadStart + 9] = 0.0f;
					quad.vertices[quadStart + 10] = 0.0f;
					quad.vertices[quadStart + 11] = 0.0f;
					quad.vertices[quadStart + 12] = 1.0f;
					quad.vertices[quadStart + 13] = 1.0f;
					quad.vertices[quadStart + 14] = 1.0f;
					quad.vertices[quadStart + 15] = 1.0f;
					quad.vertices[quadStart + 16] = 0.0f;
					quad.vertices[quadStart + 17] = 0.0f;
					quad.vertices[quadStart + 18] = 0.0f;
					quad.vertices[quadStart + 19] = 0.0f;
					quad.vertices[quadStart + 20] = 1.0f;
					quad.vertices[quadStart + 21] = 1.0f;
					quad.vertices[quadStart + 22] = 1.0f;
					quad.vertices[quadStart + 23] = 1.0f;
					quad.vertices[quadStart + 24] = 0.0f;
					quad.vertices[quadStart + 25] = 0.0f;
					quad.vertices[quadStart + 26] = 0.0f;
					quad.vertices[quadStart + 27] = 0.0f;
					quad.vertices[quadStart + 28] = 1.0f;
					quad.vertices[quadStart + 29] = 1.0f;
					quad.vertices[quadStart + 30] = 1.0f;
					quad.vertices[quadStart + 31] = 1.0f;
				}
			}
			
			++index;
			// Glyph positions skip zero
			if (++glyphNum == 0)
			{
				glyphNum = 1;
			}
		}
		
		// Setup glyph vertex index, two triangles per quad
		quad.indices = new short[42];
		int i = 0;
		short vertex = 0;
		while (i < quad.indices.length)
		{
			quad.indices[i] = vertex;
			short next = (short)(vertex + 1);
			quad.indices[i + 1] = next;
			short opposite = (short)(vertex + 3);
			quad.indices[i + 2] = opposite;
			quad.indices[i + 3] = next;
			quad.indices[i + 4] = (short)(vertex + 2);
			quad.indices[i + 5] = opposite;
			
			i += 6;
			i = (short)i;
			vertex += 4;
		}
		
		// VBO vertices
		this.third = new VertexBufferHolder(((SpriteQuad) this.fourth).vertices);
		
		// VBO indices
		short[] indices = ((SpriteQuad) this.fourth).indices;
		// first holds the raw array because drawElements takes its count from the array's length.
		this.first = indices;
		ShortBuffer indicesBuffer = ShortBuffer.allocate(indices.length).put((short[]) this.first);
		// put leaves the position at the end of the buffer. It is rewound to 0 so that GL reads
		// the indices from the start.
		this.second = indicesBuffer;
		((Buffer) indicesBuffer).position(0);
	}
}
