/*
 * Shows a dialog of spinners that edits the option values held in a GamePack and passes the pack
 * to a Handler when the dialog is cancelled. The constructor stores the context, pack and handler.
 * onCreate inflates the layout, and setLayout then wires nine spinners in turn. Each spinner pairs
 * a string-array resource with a HashMap from each entry to the integer kept in the options. It
 * preselects the entry that matches the current value through setDefaultPosition, and on each
 * selection it writes the mapped integer back through mPack.getOption(). onCancel sends the pack
 * in an OPTION_SET message.
 */
package com.ralbetix.pdoubledr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.list.GameListManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The dialog is its own cancel listener, so the edited pack is reported only on cancel, not on a
 * plain dismiss.
 */
public class GameOptionDialog extends Dialog implements DialogInterface.OnCancelListener{

	private Context mContext = null;
	/**
	 * Read by every spinner setup and written by every selection listener, so all spinners share
	 * this one pack.
	 */
	private GamePack mPack = null;
	private Handler mHandler = null;

	public GameOptionDialog(Context context, GamePack pack, Handler handler){
		super(context);
		this.mContext = context;
		this.mPack = pack;
		this.mHandler = handler;
		// Without this registration onCancel would never run and the handler would not receive the
		// edited options.
		this.setOnCancelListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setLayout, because the spinner lookups use findViewById on this
		// inflated layout.
		setContentView(R.layout.game_option_dialog);

		this.setLayout();
	}


	@Override
	public void onCancel(DialogInterface dialog) {

		// The pack carries the option values the spinner listeners wrote into it, so the handler
		// gets the edited options in one message. The receiver reads it under the same key.
		Bundle data = new Bundle();
		data.putParcelable(GameListManager.GAMEPACK, this.mPack);
		// The what code is the ordinal of OPTION_SET, so the receiver must compare against the
		// same enum ordinal.
		Message msg = Message.obtain(this.mHandler, GameListManager.What.OPTION_SET.ordinal());
		msg.setData(data);
		msg.sendToTarget();
	}

	private void setLayout() {
		// The dialog title comes from the pack's information, so the pack must be non-null before
		// the dialog is shown.
		setTitle(this.mPack.getInformation().getTitle());

		this.setVideoAspect();
		this.setVideoDepth();
		this.setVideoRotate();
		this.setVideoSync();

		this.setSound();

		this.setWaysStick();
		this.setButtons();
		this.setCpuCores();

		this.setCheat();
	}

	/**
	 * Reads a string array from the context's resources; each setup method indexes these arrays at
	 * fixed positions.
	 */
	private String[] getResourceStringArray(int res) {
		return this.mContext.getResources().getStringArray(res);
	}

	private Spinner getResourceSpinner(int res) {
		return (Spinner) findViewById(res);
	}

	/**
	 * Wraps the given array in a dropdown adapter, so adapter position i shows arrStr[i], which is
	 * the index the listeners read back.
	 */
	private ArrayAdapter<String> createSpinnerAdapter(String[] arrStr) {
		return new ArrayAdapter<String>(this.mContext, android.R.layout.simple_spinner_dropdown_item, arrStr);
	}

	// Selects the spinner entry whose mapped value equals the given value; falls back to the first entry.
	private void setDefaultPosition(Spinner spin, int value, String[] arrKey, HashMap<String, Integer> map) {

		// Stays 0 when no key maps to value, which gives the fallback to the first entry.
		int position = 0;
		String temp = "";
		// Reverse lookup from value to label: scans the map for the first key whose Integer equals
		// value after unboxing.
		Iterator<String> iter = map.keySet().iterator();
		while(iter.hasNext()) {
			String str = iter.next();
			if(map.get(str) == value) {
				temp = str;
				break;
			}
		}
		// Converts the found label into a spinner position; if a label appears twice in the array,
		// the first index wins.
		for(int i = 0;i<arrKey.length;i++) {
			if(temp.equals(arrKey[i])) {
				position = i;
				break;
			}
		}

		spin.setSelection(position);
	}

	private void setVideoAspect() {
		// The array needs at least seven entries, or the fixed-index puts below throw
		// ArrayIndexOutOfBoundsException.
		final String[] arrVideoAspect = this.getResourceStringArray(R.array.video_aspect_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// Position i stores i, so an aspect value of 3 preselects arrVideoAspect[3].
		map.put(arrVideoAspect[0], 0); map.put(arrVideoAspect[1], 1);
		map.put(arrVideoAspect[2], 2); map.put(arrVideoAspect[3], 3);
		map.put(arrVideoAspect[4], 4); map.put(arrVideoAspect[5], 5);
		map.put(arrVideoAspect[6], 6);

		// Builds the same dropdown adapter as createSpinnerAdapter, and the listener reads the
		// label from the adapter instead of the array.
		final ArrayAdapter<String> adtVideoAspect = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_spinner_dropdown_item, arrVideoAspect);
		Spinner spVideoAspect = this.getResourceSpinner(R.id.video_aspect);
		spVideoAspect.setAdapter(adtVideoAspect);
		spVideoAspect.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// getItem(position) returns the same string as arrVideoAspect[position], so the
				// map lookup matches the other spinners.
				String setItem = adtVideoAspect.getItem(position);
				mPack.getOption().setVideoAspect(map.get(setItem));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getVideoAspect();
		this.setDefaultPosition(spVideoAspect, value, arrVideoAspect, map);
	}

	private void setVideoRotate() {
		final String[] arrVideoRotate = this.getResourceStringArray(R.array.video_rotate_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// Entries must be distinct strings: a repeated string would be overwritten by the later
		// put and map to the later index.
		map.put(arrVideoRotate[0], 0); map.put(arrVideoRotate[1], 1); map.put(arrVideoRotate[2], 2);

		ArrayAdapter<String> adtVideoRotate = this.createSpinnerAdapter(arrVideoRotate);
		Spinner spVideoRotate = this.getResourceSpinner(R.id.video_rotate);
		spVideoRotate.setAdapter(adtVideoRotate);
		spVideoRotate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrVideoRotate[position];
				mPack.getOption().setVideoRotate(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getVideoRotate();
		this.setDefaultPosition(spVideoRotate, value, arrVideoRotate, map);
	}

	private void setVideoDepth() {
		final String[] arrVideoDepth = this.getResourceStringArray(R.array.video_depth_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// The values here are not positions: a stored 16 is found under arrVideoDepth[2] and
		// preselects position 2, and -1 selects position 0.
		map.put(arrVideoDepth[0], -1); map.put(arrVideoDepth[1], 8); map.put(arrVideoDepth[2], 16);

		final ArrayAdapter<String> adtVideoDepth = this.createSpinnerAdapter(arrVideoDepth);
		Spinner spVideoDepth = this.getResourceSpinner(R.id.video_depth);
		spVideoDepth.setAdapter(adtVideoDepth);
		spVideoDepth.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrVideoDepth[position];
				mPack.getOption().setVideoDepth(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getVideoDepth();
		this.setDefaultPosition(spVideoDepth, value, arrVideoDepth, map);
	}

	private void setVideoSync() {
		final String[] arrVideoSync = this.getResourceStringArray(R.array.video_sync_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// The third entry stores -1, so a sync value of -1 preselects position 2, and 0 and 1
		// select positions 0 and 1.
		map.put(arrVideoSync[0], 0); map.put(arrVideoSync[1], 1); map.put(arrVideoSync[2], -1);

		ArrayAdapter<String> adtVideoSync = this.createSpinnerAdapter(arrVideoSync);
		Spinner spVideoSync = this.getResourceSpinner(R.id.video_sync);
		spVideoSync.setAdapter(adtVideoSync);
		spVideoSync.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrVideoSync[position];
				mPack.getOption().setVideoSync(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getVideoSync();
		this.setDefaultPosition(spVideoSync, value, arrVideoSync, map);
	}

	private void setSound() {
		final String[] arrSound = this.getResourceStringArray(R.array.sound_values);
		ArrayAdapter<String> adtSound = this.createSpinnerAdapter(arrSound);
		final HashMap<String, Integer> map = new HashMap<>();
		// Thirteen entries map to 0 through 12 in order; an array shorter than thirteen fails
		// here.
		map.put(arrSound[0], 0); map.put(arrSound[1], 1); map.put(arrSound[2], 2); map.put(arrSound[3], 3);
		map.put(arrSound[4], 4); map.put(arrSound[5], 5); map.put(arrSound[6], 6); map.put(arrSound[7], 7);
		map.put(arrSound[8], 8); map.put(arrSound[9], 9); map.put(arrSound[10], 10);
		map.put(arrSound[11], 11); map.put(arrSound[12], 12);

		Spinner spSound = this.getResourceSpinner(R.id.sound);
		spSound.setAdapter(adtSound);
		spSound.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrSound[position];
				mPack.getOption().setSound(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getSound();
		// A sound value outside 0 to 12 matches no key, so the spinner falls back to the first
		// entry.
		this.setDefaultPosition(spSound, value, arrSound, map);
	}

	private void setWaysStick() {
		final String[] arrWaysStick = this.getResourceStringArray(R.array.ways_stick_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// The values run in descending order: position 0 stores 8, position 1 stores 4 and
		// position 2 stores 2, so a stored 4 selects position 1.
		map.put(arrWaysStick[0], 8); map.put(arrWaysStick[1], 4); map.put(arrWaysStick[2], 2);

		ArrayAdapter<String> adtWaysStick = this.createSpinnerAdapter(arrWaysStick);
		Spinner spWaysStick = this.getResourceSpinner(R.id.ways_stick);
		spWaysStick.setAdapter(adtWaysStick);
		spWaysStick.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrWaysStick[position];
				// map.get returns an Integer that is passed straight to the setter, so the key
				// must be one of the three put above.
				mPack.getOption().setWaysStick(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getWaysStick();
		this.setDefaultPosition(spWaysStick, value, arrWaysStick, map);
	}

	private void setButtons() {
		final String[] arrButtons = this.getResourceStringArray(R.array.buttons_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// Seven entries map to 0 through 6, so position and stored value coincide for this
		// spinner.
		map.put(arrButtons[0], 0); map.put(arrButtons[1], 1); map.put(arrButtons[2], 2);
		map.put(arrButtons[3], 3); map.put(arrButtons[4], 4); map.put(arrButtons[5], 5);
		map.put(arrButtons[6], 6);

		ArrayAdapter<String> adtButtons = this.createSpinnerAdapter(arrButtons);
		Spinner spButtons = this.getResourceSpinner(R.id.buttons);
		spButtons.setAdapter(adtButtons);
		spButtons.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrButtons[position];
				mPack.getOption().setButtons(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		int value = this.mPack.getOption().getButtons();
		this.setDefaultPosition(spButtons, value, arrButtons, map);
	}

	private void setCpuCores() {
		final String[] arrCores = this.getResourceStringArray(R.array.cpu_cores_values);
		final HashMap<String, Integer> map = new HashMap<>();
		// Eight entries map to 0 through 7; a stored core count of 5 preselects arrCores[5].
		map.put(arrCores[0], 0); map.put(arrCores[1], 1); map.put(arrCores[2], 2); map.put(arrCores[3], 3);
		map.put(arrCores[4], 4); map.put(arrCores[5], 5); map.put(arrCores[6], 6); map.put(arrCores[7], 7);

		ArrayAdapter<String> adtCores = this.createSpinnerAdapter(arrCores);
		Spinner spCores = this.getResourceSpinner(R.id.cpu_cores);
		spCores.setAdapter(adtCores);
		spCores.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrCores[position];
				mPack.getOption().setCpuCores(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The map and listener are set up before the current value is selected, since
		// setDefaultPosition looks the value up in that same map.
		int value = this.mPack.getOption().getCpuCores();
		this.setDefaultPosition(spCores, value, arrCores, map);
	}

	private void setCheat() {
		final String[] arrCheat = this.getResourceStringArray(R.array.cheat_values);
		// Needs at least two entries; any further entries in the array are shown but have no
		// mapping.
		final HashMap<String, Integer> map = new HashMap<>();
		// Off stores 0, on stores 1.
		map.put(arrCheat[0], 0); map.put(arrCheat[1], 1);

		ArrayAdapter<String> adtCheat = this.createSpinnerAdapter(arrCheat);
		Spinner spCheat = this.getResourceSpinner(R.id.cheat);
		spCheat.setAdapter(adtCheat);
		spCheat.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String key = arrCheat[position];
				mPack.getOption().setCheat(map.get(key));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// A cheat value other than 0 or 1 has no matching label and leaves position 0 selected.
		int value = this.mPack.getOption().getCheat();
		this.setDefaultPosition(spCheat, value, arrCheat, map);
	}
}
