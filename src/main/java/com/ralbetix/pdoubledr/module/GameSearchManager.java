/*
 * Runs a paged game-list search off the main thread and hands the parsed result to a
 * caller-supplied listener. search starts a SearchTask. The task shows a progress dialog on the UI
 * thread and posts the Request fields as form parameters through HttpHelper. It then parses the
 * JSON reply into a Response of Info entries, closes the dialog and calls success or fail.
 * Request, Response, Info, Opt and Ad are Parcelable so they can be passed between Android
 * components, and each writes and reads its fields in the same order. The Context given to the
 * constructor is shared by every task this manager starts.
 */
package com.ralbetix.pdoubledr.module;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.helper.HttpHelper;
import com.ralbetix.pdoubledr.helper.URLHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSearchManager {
	
	/**
	 * Read by each SearchTask's onPreExecute to show the dialog and look up its text, so a search
	 * needs it to be set.
	 */
	private Context mContext = null;
	
	public GameSearchManager(Context context) {
		super();
		mContext = context;
	}
	/**
	 * A new SearchTask is built per call because an AsyncTask instance can be executed only once;
	 * the listener runs on the UI thread after the reply is handled.
	 */
	public void search(Request req,Listener listener) {
		
		SearchTask task = new SearchTask(listener);
		
		task.execute(req);
		
	}
	
	/**
	 * success always receives a non-null Response; fail is called with a null Response whenever
	 * the reply was missing or could not be parsed, so implementations must not dereference it
	 * there.
	 */
	public interface Listener {
		
		public void success(Request req,Response res);
		public void fail(Request req,Response res);
	}
	
	/**
	 * Declared as an inner, non-static class so it can reach the manager's mContext for the
	 * dialog.
	 */
	public class SearchTask extends AsyncTask<Request, Integer, Response> {

		private Listener mListener = null;
		/**
		 * Set in doInBackground and read in onPostExecute; it stays null when the task runs with
		 * anything other than one argument, so the listener then gets (null, null).
		 */
		private Request request = null;
		private ProgressDialog dlg  = null;
		public SearchTask(Listener listner) {
			mListener = listner;
		}
		
		@Override
		protected void onPreExecute() {
			dlg = ProgressDialog.show(mContext
					, null
					, mContext.getResources().getString(R.string.dlg_game_list_loading));
		}
		
		@Override
		protected Response doInBackground(Request... params) {
			Response list = null;
			// Exactly one Request is handled; with zero or several, nothing is posted and null is
			// returned, which leads to fail.
			if(params.length == 1) {
				request = params[0];
				
				// These key arrays are used by position, so each name must stay at the index its
				// reads below expect, e.g. reqArrKey[2] is "perpage", paired with getPerpage.
				String[] reqArrKey = new String[]{
					"genre",
					"page",
					"perpage",
					"order",
					"sch_text",
				};
				
				String[] respArrKey = new String[]{
					"tcnt",
					"tpage",
					"game_info",
				};

				String[] respArrInfoKey = new String[]{
					"idx",
					"genre",
					"title",
					"icon_url",
					"icon_size",
					"description",
					"thumbnail_url",
					"thumbnail_size",
					"rom_url",
					"rom_size",
					"coin_coast",
					"options",
					"ad",
				};
				String[] respArrInfoOptKey = new String[]{
					"buttons",
				};
				String[] respArrInfoAdKey = new String[]{
					"start",
					"end",
				};
				
				// Every value passes through String.valueOf, so page 2 is sent as "2" and a null
				// genre, order or search is sent as the text "null".
				HashMap<String, String> postParam = new HashMap<String, String>();
				postParam.put(reqArrKey[0], String.valueOf(request.getGenre()));
				postParam.put(reqArrKey[1], String.valueOf(request.getPage()));
				postParam.put(reqArrKey[2], String.valueOf(request.getPerpage()));
				postParam.put(reqArrKey[3], String.valueOf(request.getOrder()));
				postParam.put(reqArrKey[4], String.valueOf(request.getSearch()));
				
				// HttpHelper.post returning null skips parsing and leaves list null, which reports
				// fail.
				String strJson = HttpHelper.post(URLHelper.find("aHR0cDovL2dhbWViropcjHuqkuVYrGsnVuYrgRhtO44fZN2prOtfQHKLrzNyk1QhcG6CTw+uUSeapmB1","0.6210346498705571"),postParam);
				if(strJson != null ) {
					
					// Any missing key or wrong type raises JSONException, which is caught and
					// leaves list null, so one malformed game entry fails the whole search instead
					// of being skipped.
					try {
						JSONObject obj = new JSONObject(strJson);
						if(obj != null) {
							int tcnt = obj.getInt(respArrKey[0]);
							int tpage = obj.getInt(respArrKey[1]);
							
							JSONArray arrInfo = obj.getJSONArray(respArrKey[2]);
							// The array is sized from game_info, so an empty array yields a
							// Response with zero entries that still counts as success.
							Response.Info[] arrGameInfo = new Response.Info[arrInfo.length()];
							for(int i=0; i<arrInfo.length(); i++) {
								
								JSONObject item = arrInfo.getJSONObject(i);
								// ix walks respArrInfoKey in order, so these reads must keep the
								// key list's sequence; the twelve reads here use indexes 0 to 11.
								int ix = 0;
								long idx = item.getLong(respArrInfoKey[ix++]);
								String genre = item.getString(respArrInfoKey[ix++]);
								String title = item.getString(respArrInfoKey[ix++]);
								String urlIcon = item.getString(respArrInfoKey[ix++]);
								long iconSize = item.getLong(respArrInfoKey[ix++]);
								String description = item.getString(respArrInfoKey[ix++]);
								String urlThumbnail = item.getString(respArrInfoKey[ix++]);
								long thumbnailSize = item.getLong(respArrInfoKey[ix++]);
								String urlRom = item.getString(respArrInfoKey[ix++]);
								int romSize = item.getInt(respArrInfoKey[ix++]);
								int coinCost = item.getInt(respArrInfoKey[ix++]);
								JSONObject opt = item.getJSONObject(respArrInfoKey[ix++]);
								
								// ix is reset to count through the options key list.
								ix = 0;
								int buttons = opt.getInt(respArrInfoOptKey[ix++]);
								Response.Info.Opt option = new Response.Info.Opt(buttons);
								
								// Uses the literal index 12 ("ad") because ix no longer tracks
								// respArrInfoKey after the reset above.
								JSONObject ad = item.getJSONObject(respArrInfoKey[12]);
								String start = ad.getString(respArrInfoAdKey[0]);
								String end = ad.getString(respArrInfoAdKey[1]);
								Response.Info.Ad gameAd = new Response.Info.Ad(start, end);
								// The constructor's parameter order differs from the JSON key
								// order (description and thumbnail come before icon), so arguments
								// are matched by name, not by their position in respArrInfoKey.
								arrGameInfo[i] = new Response.Info(idx
										, genre
										, title
										, description
										, urlThumbnail
										, thumbnailSize
										, urlIcon
										, iconSize
										, urlRom
										, romSize
										, coinCost
										, option
										, gameAd
										);
								
								
							}
							
							list = new Response(tcnt, tpage, arrGameInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			
			return list;
		}
		
		@Override
		protected void onPostExecute(Response result) {
			// The dialog is closed before either callback, so listeners run with it already gone.
			dlg.cancel();
			if(result != null) {
				mListener.success(request, result);
			} else {
				mListener.fail(request, result);
			}
		}
	}
	
	/**
	 * tcnt and tpage are stored as the server sent them; arrInfo starts as an empty array, so a
	 * Response built with no arguments has zero entries rather than a null array.
	 */
	public static class Response implements Parcelable {
		
		protected int tcnt = 0;
		protected int tpage = 0;
		protected Info[] arrInfo = new Info[0];

		public Response() {
			super();
		}
		
		public Response(int tcnt, int tpage, Info[] arrInfo) {
			super();
			this.tcnt = tcnt;
			this.tpage = tpage;
			this.arrInfo = arrInfo;
		}

		public Response(Parcel in) {
			readFromParcel(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getTcnt());
			dest.writeInt(getTpage());
			// Writes tcnt, tpage, then the array, the same order readFromParcel reads them back.
			dest.writeParcelableArray(getArrInfo(), flags);
		}

		public void readFromParcel(Parcel source) {
			setTcnt(source.readInt());
			setTpage(source.readInt());
			// readParcelableArray returns a Parcelable[], which selects the
			// setArrInfo(Parcelable[]) overload below.
			setArrInfo(source.readParcelableArray(Info.class.getClassLoader()));
		}

		public int getTcnt() {
			return tcnt;
		}

		public void setTcnt(int tcnt) {
			this.tcnt = tcnt;
		}

		public int getTpage() {
			return tpage;
		}

		public void setTpage(int tpage) {
			this.tpage = tpage;
		}

		public Info[] getArrInfo() {
			return arrInfo;
		}

		public void setArrInfo(Info[] arrInfo) {
			this.arrInfo = arrInfo;
		}
		
		/**
		 * A null argument leaves the current array unchanged. Entries that are not Info stay null
		 * in the copy, so the length is kept: three entries with one foreign object give an array
		 * of three with one null.
		 */
		public void setArrInfo(Parcelable[] arrInfo) {
			if(arrInfo instanceof Info[]) {
				this.arrInfo = (Info[]) arrInfo;
			} else if(arrInfo != null) {
				// Parcel returns a plain Parcelable[], so copy the entries over
				Info[] infos = new Info[arrInfo.length];
				for(int i=0; i<arrInfo.length; i++) {
					if(arrInfo[i] instanceof Info) {
						infos[i] = (Info) arrInfo[i];
					}
				}
				this.arrInfo = infos;
			}
		}
		
		/**
		 * Parcel uses this to rebuild a Response from its written fields.
		 */
		public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {

			@Override
			public Response createFromParcel(Parcel source) {
				return new Response(source);
			}

			@Override
			public Response[] newArray(int size) {
				return new Response[size];
			}
		};
		
		/**
		 * Equality and hashing use only idx, so two entries with the same idx but different titles
		 * compare equal and a HashSet keeps only one of them; idx is -1 until set.
		 */
		public static class Info implements Parcelable, Cloneable {
			
			long idx = -1;
			String genre = "";
			String title = "";
			String description = "";
			String urlThumbnail = "";
			long thumbnailSize = 0;
			String urlIcon = "";
			long iconSize = 0;
			String urlRom = "";
			int romSize = 0;
			int coinCost = 0;
			/**
			 * opt and ad stay null after the no-argument constructor; the parcel round trip keeps
			 * them null because the Parcelable setters ignore a null value.
			 */
			Opt opt = null;
			
			Ad ad = null;
			
			public Info() {
				super();
			}
			
			public Info(long idx, String genre, String title, String description, String urlThumbnail, long thumbnailSize, String urlIcon, long iconSize,
					String urlRom, int romSize, int coinCost, Opt opt, Ad ad) {
				super();
				this.idx = idx;
				this.genre = genre;
				this.title = title;
				this.description = description;
				this.urlThumbnail = urlThumbnail;
				this.thumbnailSize = thumbnailSize;
				this.urlIcon = urlIcon;
				this.iconSize = iconSize;
				this.urlRom = urlRom;
				this.romSize = romSize;
				this.coinCost = coinCost;
				this.opt = opt;
				this.ad = ad;
				
			}
			
			public Info(Parcel in) {
				readFromParcel(in);
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Field order here must match readFromParcel exactly, including icon and thumbnail
				// fields being interleaved with their sizes.
				dest.writeLong(getIdx());
				dest.writeString(getGenre());
				dest.writeString(getTitle());
				dest.writeString(getDescription());
				dest.writeString(getUrlThumbnail());
				dest.writeLong(getThumbnailSize());
				dest.writeString(getUrlIcon());
				dest.writeLong(getIconSize());
				dest.writeString(getUrlRom());
				dest.writeInt(getRomSize());
				dest.writeInt(getCoinCost());
				dest.writeParcelable(getOpt(), flags);
				dest.writeParcelable(getAd(), flags);
			}

			public void readFromParcel(Parcel source) {
				setIdx(source.readLong());
				setGenre(source.readString());
				setTitle(source.readString());
				setDescription(source.readString());
				setUrlThumbnail(source.readString());
				setThumbnailSize(source.readLong());
				setUrlIcon(source.readString());
				setIconSize(source.readLong());
				setUrlRom(source.readString());
				setRomSize(source.readInt());
				setCoinCost(source.readInt());
				// The cast selects the setOpt(Parcelable) overload, which keeps the current value
				// when the parcel held null or another type; the same holds for setAd below.
				setOpt((Parcelable) source.readParcelable(Opt.class.getClassLoader()));
				setAd((Parcelable) source.readParcelable(Ad.class.getClassLoader()));
				
			}

			public long getIdx() {
				return idx;
			}

			public void setIdx(long idx) {
				this.idx = idx;
			}

			public String getGenre() {
				return genre;
			}

			public void setGenre(String genre) {
				this.genre = genre;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getUrlThumbnail() {
				return urlThumbnail;
			}

			public void setUrlThumbnail(String urlThumbnail) {
				this.urlThumbnail = urlThumbnail;
			}

			public String getUrlIcon() {
				return urlIcon;
			}

			public void setUrlIcon(String urlIcon) {
				this.urlIcon = urlIcon;
			}

			public String getUrlRom() {
				return urlRom;
			}

			public void setUrlRom(String urlRom) {
				this.urlRom = urlRom;
			}

			public int getCoinCost() {
				return coinCost;
			}

			public void setCoinCost(int coinCost) {
				this.coinCost = coinCost;
			}

			public int getRomSize() {
				return romSize;
			}

			public void setRomSize(int romSize) {
				this.romSize = romSize;
			}

			public Opt getOpt() {
				return opt;
			}

			public void setOpt(Opt opt) {
				this.opt = opt;
			}
			
			public void setOpt(Parcelable opt) {
				if(opt instanceof Opt) {
					this.opt = (Opt) opt;
				}
			}

			public Ad getAd() {
				return ad;
			}

			public void setAd(Ad ad) {
				this.ad = ad;
			}
			
			public void setAd(Parcelable ad) {
				if(ad instanceof Ad) {
					this.ad = (Ad) ad;
				}
			}
			
			public long getThumbnailSize() {
				return thumbnailSize;
			}

			public void setThumbnailSize(long thumbnailSize) {
				this.thumbnailSize = thumbnailSize;
			}

			public long getIconSize() {
				return iconSize;
			}

			public void setIconSize(long iconSize) {
				this.iconSize = iconSize;
			}

			@Override
			public Object clone() throws CloneNotSupportedException {
				// super.clone copies fields shallowly, so ad and opt are cloned separately to give
				// the copy its own nested objects; the String fields can be shared because strings
				// are immutable.
				Info cloneObj = (Info) super.clone();
				if(this.ad != null)
					cloneObj.setAd((Ad) this.ad.clone());
				if(this.opt != null)
					cloneObj.setOpt((Opt) this.opt.clone());
				return cloneObj;
			}
			
			@Override
			public boolean equals(Object o) {
				boolean result = false;
				if(o != null) {
					if(o instanceof Info) {
						Info info = (Info) o;
						if(info.getIdx() == this.getIdx()) {
							result = true;
						} else {
							result = false;
						}
					}
				}
				
				return result;
			}

			@Override
			public int hashCode() {
				// Hashes idx alone, matching equals, so equal entries always share a hash code.
				return Long.valueOf(getIdx()).hashCode();
			}

			public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {

				@Override
				public Info createFromParcel(Parcel source) {
					return new Info(source);
				}

				@Override
				public Info[] newArray(int size) {
					return new Info[size];
				}
			};
			
			/**
			 * Holds the integer read from the reply's options.buttons; clone is a plain field copy
			 * because the only field is a primitive.
			 */
			public static class Opt implements Parcelable, Cloneable {
				
				int buttons = 0;

				public Opt() {
					super();
				}

				public Opt(int buttons) {
					super();
					setButtons(buttons);
				}
				
				public Opt(Parcel in) {
					readFromParcel(in);
				}

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeInt(getButtons());
				}
				
				public void readFromParcel(Parcel source) {
					setButtons(source.readInt());
				}

				public int getButtons() {
					return buttons;
				}

				public void setButtons(int buttons) {
					this.buttons = buttons;
				}
				
				public static final Parcelable.Creator<Opt> CREATOR = new Parcelable.Creator<Opt>() {

					@Override
					public Opt createFromParcel(Parcel source) {
						return new Opt(source);
					}

					@Override
					public Opt[] newArray(int size) {
						return new Opt[size];
					}
				};
				
				@Override
				public Object clone() throws CloneNotSupportedException {
					return super.clone();
				}
			}
			
			/**
			 * Stores two flags parsed from text values; only the parcel, String and boolean
			 * constructors exist.
			 */
			public static class Ad implements Parcelable, Cloneable {
				
				boolean start = false;
				boolean end = false;
				
				public Ad(Parcel in) {
					readFromParcel(in);
				}
				
				public Ad(String start,String end) {
					super();
					setStart(start);
					setEnd(end);
				}

				public Ad(boolean start,boolean end) {
					super();
					this.start = start;
					this.end = end;
				}

				@Override
				public int describeContents() {
					return 0;
				}

				/**
				 * Written back as "Y"/"N" text, so readFromParcel restores the same booleans.
				 */
				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(getStart());
					dest.writeString(getEnd());
				}
				
				public void readFromParcel(Parcel source) {
					setStart(source.readString());
					setEnd(source.readString());
				}
				
				public boolean isStart() {
					return start;
				}
				
				/**
				 * Only "Y" in either case sets true: "y" gives true, "N" or "" gives false. A null
				 * argument throws NullPointerException.
				 */
				public void setStart(String start) {
					this.start = start.equalsIgnoreCase("Y");
				}

				public void setStart(boolean start) {
					this.start = start;
				}

				public String getStart() {
					return start ? "Y" : "N";
				}

				public boolean isEnd() {
					return end;
				}

				public void setEnd(boolean end) {
					this.end = end;
				}
				
				public void setEnd(String end) {
					this.end = end.equalsIgnoreCase("Y");
				}

				public String getEnd() {
					return end ? "Y" : "N";
				}
				
				public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {

					@Override
					public Ad createFromParcel(Parcel source) {
						return new Ad(source);
					}

					@Override
					public Ad[] newArray(int size) {
						return new Ad[size];
					}
				};
				
				@Override
				public Object clone() throws CloneNotSupportedException {
					return super.clone();
				}
			}
		}
	}
	
	/**
	 * Defaults are page 0, perpage 10, order "asc" and empty genre and search, and these are what
	 * a Request built with no arguments posts. Parcel order is genre, page, perpage, order,
	 * search.
	 */
	public static class Request implements Parcelable {
		
		protected String genre = "";
		protected int page = 0;
		protected int perpage = 10;
		protected String order = "asc";
		protected String search = "";

		public Request() {
			super();
		}

		public Request(Parcel in) {
			readFromParcel(in);
		}
		
		public Request(String genre, int page, int perpage, String order,
				String search) {
			super();
			this.genre = genre;
			this.page = page;
			this.perpage = perpage;
			this.order = order;
			this.search = search;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(getGenre());
			dest.writeInt(getPage());
			dest.writeInt(getPerpage());
			dest.writeString(getOrder());
			dest.writeString(getSearch());
		}
		
		public void readFromParcel(Parcel source) {
			setGenre(source.readString());
			setPage(source.readInt());
			setPerpage(source.readInt());
			setOrder(source.readString());
			setSearch(source.readString());
		}

		public String getGenre() {
			return genre;
		}

		public void setGenre(String genre) {
			this.genre = genre;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getPerpage() {
			return perpage;
		}

		public void setPerpage(int perpage) {
			this.perpage = perpage;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getSearch() {
			return search;
		}

		public void setSearch(String search) {
			this.search = search;
		}

		public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {

			@Override
			public Request createFromParcel(Parcel source) {
				return new Request(source);
			}

			@Override
			public Request[] newArray(int size) {
				return new Request[size];
			}
		}; 
	}
	
}
