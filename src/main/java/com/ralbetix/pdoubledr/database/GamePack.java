package com.ralbetix.pdoubledr.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * roms, information, option and ad data align Class
 * 
 */
public class GamePack implements Parcelable, Cloneable {

	/**
	 * roms data align class
	 * 
	 */
	public static class Roms implements Parcelable, Cloneable {

		/**
		 * -1 marks a Roms that has no idx assigned yet.
		 */
		protected long idx = -1;
		protected String rom = "";
		protected long size = 0;
		protected String emu = "";

		public static final Parcelable.Creator<Roms> CREATOR = new Parcelable.Creator<Roms>() {
			@Override
			public Roms createFromParcel(Parcel source) {
				return new Roms(source);
			}

			@Override
			public Roms[] newArray(int size) {
				return new Roms[size];
			}
		};

		public Roms() {

		}

		public Roms(long idx, String rom, long size, String emu) {
			setIdx(idx);
			setRom(rom);
			setSize(size);
			setEmu(emu);
		}

		public Roms(Parcel source) {
			readFromParcel(source);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(getIdx());
			dest.writeString(getRom());
			dest.writeLong(getSize());
			dest.writeString(getEmu());
		}

		/**
		 * Mirrors writeToParcel's order. Adding a field means appending it in the same position in
		 * both methods.
		 */
		public void readFromParcel(Parcel source) {
			setIdx(source.readLong());
			setRom(source.readString());
			setSize(source.readLong());
			setEmu(source.readString());
		}

		/**
		 * idx access method.
		 * 
		 * @return long type
		 */
		public long getIdx() {
			return idx;
		}

		/**
		 * idx set data method
		 * 
		 * @param idx
		 */
		public void setIdx(long idx) {
			this.idx = idx;
		}

		/**
		 * rom access method
		 * 
		 * @return
		 */
		public String getRom() {
			return rom;
		}

		/**
		 * rom set data method
		 * 
		 * @param rom
		 */
		public void setRom(String rom) {
			this.rom = rom;
		}

		/**
		 * size access method
		 * 
		 * @return
		 */
		public long getSize() {
			return size;
		}

		/**
		 * size set data method
		 * 
		 * @param size
		 */
		public void setSize(long size) {
			this.size = size;
		}

		/**
		 * emu access method
		 * 
		 * @return emu
		 */
		public String getEmu() {
			return emu;
		}

		/**
		 * emu set data method
		 * 
		 * @param emu
		 */
		public void setEmu(String emu) {
			this.emu = emu;
		}

		/**
		 * Shallow copy. That is enough here because every field is a primitive or an immutable
		 * String.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

	}

	/**
	 * information data align class
	 * 
	 */
	public static class Information implements Parcelable, Cloneable {
		/**
		 * The defaults (-1 idx, empty strings, zero sizes and cost, "Unknown" title and
		 * description) are what an Information built with the no-arg constructor carries.
		 */
		protected long idx = -1;
		protected String genre = "";
		protected String icon = "";
		protected long iconSize = 0;
		protected String thumbnail = "";
		protected long thumbnailSize = 0;
		protected String title = "Unknown";
		protected String description = "Unknown";
		protected int cost = 0;

		public static final Parcelable.Creator<Information> CREATOR = new Parcelable.Creator<Information>() {
			@Override
			public Information createFromParcel(Parcel source) {
				return new Information(source);
			}

			@Override
			public Information[] newArray(int size) {
				return new Information[size];
			}
		};

		/**
		 * empty instance creation
		 */
		public Information() {

		}

		/**
		 * full data instance creation.
		 * 
		 * @param idx
		 * @param genre
		 * @param icon
		 * @param iconSize
		 * @param thumbnail
		 * @param thumbnailSize
		 * @param title
		 * @param description
		 * @param cost
		 */
		public Information(long idx, String genre, String icon, long iconSize,
				String thumbnail, long thumbnailSize, String title,
				String description, int cost) {
			// Setter order here has no effect. Only the parcel order in writeToParcel and
			// readFromParcel matters.
			setIdx(idx);
			setGenre(genre);
			setIcon(icon);
			setIconSize(iconSize);
			setTitle(title);
			setThumbnail(thumbnail);
			setThumbnailSize(thumbnailSize);
			setDescription(description);
			setCost(cost);
		}

		/**
		 * parcel instace creation
		 * 
		 * @param source
		 */
		public Information(Parcel source) {
			readFromParcel(source);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(getIdx());
			dest.writeString(getGenre());
			dest.writeString(getIcon());
			dest.writeLong(getIconSize());
			dest.writeString(getTitle());
			dest.writeString(getThumbnail());
			dest.writeLong(getThumbnailSize());
			dest.writeString(getDescription());
			dest.writeInt(getCost());
		}

		/**
		 * data parsing form parcel
		 */
		public void readFromParcel(Parcel source) {
			setIdx(source.readLong());
			setGenre(source.readString());
			setIcon(source.readString());
			setIconSize(source.readLong());
			setTitle(source.readString());
			setThumbnail(source.readString());
			setThumbnailSize(source.readLong());
			setDescription(source.readString());
			setCost(source.readInt());
		}

		/**
		 * idx table access method
		 * 
		 * @return idx table value
		 */
		public long getIdx() {
			return idx;
		}

		/**
		 * idx table set method
		 * 
		 * @param idx
		 *            table in input value
		 */
		public void setIdx(long idx) {
			this.idx = idx;
		}

		/**
		 * genre table access method
		 * 
		 * @return genre table value
		 */
		public String getGenre() {
			return genre;
		}

		/**
		 * genre table set method
		 * 
		 * @param genre
		 *            table in input value
		 */
		public void setGenre(String genre) {
			this.genre = genre;
		}

		/**
		 * icon table data access method
		 * 
		 * @return icon table value
		 */
		public String getIcon() {
			return icon;
		}

		/**
		 * icon table data set method
		 * 
		 * @param icon
		 *            table in input value
		 */
		public void setIcon(String icon) {
			this.icon = icon;
		}

		/**
		 * iconSize table access method.
		 * 
		 * @return iconSize table value
		 */
		public long getIconSize() {
			return iconSize;
		}

		/**
		 * iconSize table set data method
		 * 
		 * @param iconSize
		 *            table input value
		 */
		public void setIconSize(long iconSize) {
			this.iconSize = iconSize;
		}

		/**
		 * thumbnail table access method
		 * 
		 * @return thumbnail table value
		 */
		public String getThumbnail() {
			return thumbnail;
		}

		/**
		 * thumbnail table set data method
		 * 
		 * @param thumbnail
		 *            table input value
		 */
		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		/**
		 * thumbnailSize table access method
		 * 
		 * @return thumbnailSize table value
		 */
		public long getThumbnailSize() {
			return thumbnailSize;
		}

		/**
		 * thumbnailSize table set method
		 * 
		 * @param thumbnailSize
		 *            table input value
		 */
		public void setThumbnailSize(long thumbnailSize) {
			this.thumbnailSize = thumbnailSize;
		}

		/**
		 * title table access method
		 * 
		 * @return title table value
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * title table set method
		 * 
		 * @param title
		 *            table input value
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * description table access method
		 * 
		 * @return description table value
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * description table set method
		 * 
		 * @param description
		 *            table in input value
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * cost table access method
		 * 
		 * @return cost table value
		 */
		public int getCost() {
			return cost;
		}

		/**
		 * cost table set method
		 * 
		 * @param cost
		 *            table in input value
		 */
		public void setCost(int cost) {
			this.cost = cost;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

	}

	/**
	 * option table align class
	 * 
	 */
	public static class Option implements Parcelable, Cloneable {
		/**
		 * The no-arg constructor keeps these initial values. For example, videoDepth is 16,
		 * frameSkip 1 and both clocks 100.
		 */
		protected long idx = -1; // idx number
		protected int videoAspect = 0; // video aspect
		protected int videoRotate = 0; // video rotation
		protected int videoDepth = 16; // video depth
		protected int videoSync = 0; // video sync
		protected int frameSkip = 1; // frameskip
		protected int sound = 9; // sound
		protected int waysStick = 8; // ways stick
		protected int buttons = 6; // buttons number
		protected int clockCpu = 100; // clock cpu
		protected int clockSound = 100; // clock sound
		protected int cpuCores = 3; // cpu cores
		protected int cheat = 0; // cheat

		public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
			@Override
			public Option createFromParcel(Parcel source) {
				return new Option(source);
			}

			@Override
			public Option[] newArray(int size) {
				return new Option[size];
			}
		};

		public Option() {

		}

		/**
		 * Assigns fields directly instead of going through the setters, unlike the Roms and
		 * Information constructors.
		 */
		public Option(long idx, int videoAspect, int videoRotate,
				int videoDepth, int videoSync, int frameSkip, int sound,
				int waysStick, int buttons, int clockCpu, int clockSound,
				int cpuCores, int cheat) {
			this.idx = idx;
			this.videoAspect = videoAspect;
			this.videoRotate = videoRotate;
			this.videoDepth = videoDepth;
			this.videoSync = videoSync;
			this.frameSkip = frameSkip;
			this.sound = sound;
			this.waysStick = waysStick;
			this.buttons = buttons;
			this.clockCpu = clockCpu;
			this.clockSound = clockSound;
			this.cpuCores = cpuCores;
			this.cheat = cheat;
		}

		public Option(Parcel source) {
			readFromParcel(source);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(getIdx());
			dest.writeInt(getVideoAspect());
			dest.writeInt(getVideoRotate());
			dest.writeInt(getVideoDepth());
			dest.writeInt(getVideoSync());
			dest.writeInt(getFrameSkip());
			dest.writeInt(getSound());
			dest.writeInt(getWaysStick());
			dest.writeInt(getButtons());
			dest.writeInt(getClockCpu());
			dest.writeInt(getClockSound());
			dest.writeInt(getCpuCores());
			dest.writeInt(getCheat());
		}

		public void readFromParcel(Parcel source) {
			setIdx(source.readLong());
			setVideoAspect(source.readInt());
			setVideoRotate(source.readInt());
			setVideoDepth(source.readInt());
			setVideoSync(source.readInt());
			setFrameSkip(source.readInt());
			setSound(source.readInt());
			setWaysStick(source.readInt());
			setButtons(source.readInt());
			setClockCpu(source.readInt());
			setClockSound(source.readInt());
			setCpuCores(source.readInt());
			setCheat(source.readInt());
		}

		/**
		 * idx table access method
		 * 
		 * @return idx table value
		 */
		public long getIdx() {
			return idx;
		}

		/**
		 * idx table set method
		 * 
		 * @param idx
		 *            table in input value
		 */
		public void setIdx(long idx) {
			this.idx = idx;
		}

		/**
		 * videoAspect table access method
		 * 
		 * @return videoAspect table value
		 */
		public int getVideoAspect() {
			return videoAspect;
		}

		/**
		 * videoAspect table set method
		 * 
		 * @param videoAspect
		 *            table in input value
		 */
		public void setVideoAspect(int videoAspect) {
			this.videoAspect = videoAspect;
		}

		/**
		 * videoRotate table access method
		 * 
		 * @return videoRotate table value
		 */
		public int getVideoRotate() {
			return videoRotate;
		}

		/**
		 * videoRotate table set method
		 * 
		 * @param videoRotate
		 *            table in input value
		 */
		public void setVideoRotate(int videoRotate) {
			this.videoRotate = videoRotate;
		}

		/**
		 * videoDepth table access method
		 * 
		 * @return videoDepth table value
		 */
		public int getVideoDepth() {
			return videoDepth;
		}

		/**
		 * videoDepth table set method
		 * 
		 * @param videoDepth
		 *            table in input value
		 */
		public void setVideoDepth(int videoDepth) {
			this.videoDepth = videoDepth;
		}

		/**
		 * videoSync table access method
		 * 
		 * @return videoSync table value
		 */
		public int getVideoSync() {
			return videoSync;
		}

		/**
		 * videoSync table set method
		 * 
		 * @param videoSync
		 *            table in input value
		 */
		public void setVideoSync(int videoSync) {
			this.videoSync = videoSync;
		}

		/**
		 * frameSkip table access method
		 * 
		 * @return frameSkip table value
		 */
		public int getFrameSkip() {
			return frameSkip;
		}

		/**
		 * frameSkip table set method
		 * 
		 * @param frameSkip
		 *            table in input value
		 */
		public void setFrameSkip(int frameSkip) {
			this.frameSkip = frameSkip;
		}

		/**
		 * sound table access method
		 * 
		 * @return sound table value
		 */
		public int getSound() {
			return sound;
		}

		/**
		 * sound table set method
		 * 
		 * @param sound
		 *            table in input value
		 */
		public void setSound(int sound) {
			this.sound = sound;
		}

		/**
		 * waysStick table access method
		 * 
		 * @return waysStick table value
		 */
		public int getWaysStick() {
			return waysStick;
		}

		/**
		 * waysStick table set method
		 * 
		 * @param waysStick
		 *            table in input value
		 */
		public void setWaysStick(int waysStick) {
			this.waysStick = waysStick;
		}

		/**
		 * buttons table access method
		 * 
		 * @return buttons table value
		 */
		public int getButtons() {
			return buttons;
		}

		/**
		 * buttons table set method
		 * 
		 * @param buttons
		 *            table in input value
		 */
		public void setButtons(int buttons) {
			this.buttons = buttons;
		}

		/**
		 * clockCpu table access method
		 * 
		 * @return clockCpu table value
		 */
		public int getClockCpu() {
			return clockCpu;
		}

		/**
		 * clockCpu table set method
		 * 
		 * @param clockCpu
		 *            table in input value
		 */
		public void setClockCpu(int clockCpu) {
			this.clockCpu = clockCpu;
		}

		/**
		 * clockSound table access method
		 * 
		 * @return clockSound table value
		 */
		public int getClockSound() {
			return clockSound;
		}

		/**
		 * clockSound table set method
		 * 
		 * @param clockSound
		 *            table in input value
		 */
		public void setClockSound(int clockSound) {
			this.clockSound = clockSound;
		}

		/**
		 * cpuCores table access method
		 * 
		 * @return cpuCores table value
		 */
		public int getCpuCores() {
			return cpuCores;
		}

		/**
		 * cpuCores table set method
		 * 
		 * @param cpuCores
		 *            table in input value
		 */
		public void setCpuCores(int cpuCores) {
			this.cpuCores = cpuCores;
		}

		/**
		 * cheat table access method
		 * 
		 * @return cheat table value
		 */
		public int getCheat() {
			return cheat;
		}

		/**
		 * cheat table set method
		 * 
		 * @param cheat
		 *            table in input value
		 */
		public void setCheat(int cheat) {
			this.cheat = cheat;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

	}

	/**
	 * ad data align class
	 * 
	 */
	public static class Ad implements Parcelable, Cloneable {
		/**
		 * Fields are package-private, not protected as in the other parts, so they are reachable
		 * anywhere in this package.
		 */
		long idx = -1;
		boolean start = false;
		boolean end = false;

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

		public Ad() {

		}

		/**
		 * Accepts the "Y"/"N" string form. Any other value, including "yes", becomes false. A null
		 * start or end throws NullPointerException.
		 */
		public Ad(long idx, String start, String end) {
			setIdx(idx);
			setStart(start);
			setEnd(end);
		}

		/**
		 * Boolean form. It assigns directly without string parsing.
		 */
		public Ad(long idx, boolean start, boolean end) {
			this.idx = idx;
			this.start = start;
			this.end = end;
		}

		public Ad(Parcel source) {
			readFromParcel(source);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(getIdx());
			dest.writeString(getStart());
			dest.writeString(getEnd());
		}

		/**
		 * Reads idx, then start, then end, matching writeToParcel. A null string read here reaches
		 * setStart or setEnd and throws NullPointerException.
		 */
		public void readFromParcel(Parcel source) {
			setIdx(source.readLong());
			setStart(source.readString());
			setEnd(source.readString());
		}

		/**
		 * idx table access method
		 * 
		 * @return idx table value
		 */
		public long getIdx() {
			return idx;
		}

		/**
		 * idx table set method
		 * 
		 * @param idx
		 *            table in input value
		 */
		public void setIdx(long idx) {
			this.idx = idx;
		}

		public boolean isStart() {
			return start;
		}

		/**
		 * Advertising start table set method
		 * 
		 * @param start
		 *            table in input value Parameter start value is only
		 *            ignoreCase "Y", otherwise it is treated as "N".
		 *
		 *            Set "True" if parameter start value ignoreCase "Y" or
		 *            "False" if parameter start value ignoreCase "N".
		 */
		public void setStart(String start) {
			// Only "Y" or "y" gives true. For example, "N", "" and "1" all give false, and null
			// throws NullPointerException.
			this.start = start.equalsIgnoreCase("Y") ? true : false;
		}

		/**
		 * 광고 시작을 설정한다. true 는 Y, false 는 N 이다.
		 *
		 * @param start
		 */
		public void setStart(boolean start) {
			this.start = start;
		}

		public String getStart() {
			// Always returns "Y" or "N", so a value written through this getter parses back to the
			// same boolean.
			return this.start ? "Y" : "N";
		}

		public boolean isEnd() {
			return this.end;
		}

		/**
		 * set end value check.
		 * 
		 *
		 * @param end
		 *            boolean
		 */
		public void setEnd(boolean end) {
			this.end = end;
		}

		/**
		 * "Y" if this value ignore case "Y" , Otherwise "N".
		 * 
		 *
		 * @param end
		 *            String value.
		 */
		public void setEnd(String end) {
			// Same rule as setStart(String): "Y" in any case gives true, anything else gives
			// false, and null throws NullPointerException.
			this.end = end.equalsIgnoreCase("Y") ? true : false;
		}

		/**
		 * 광고 종료 값을 얻어내는 데이터를 String 값으로 반환한다. true 는 Y, false 는 N 이다.
		 *
		 * @return
		 */
		public String getEnd() {
			return this.end ? "Y" : "N";
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

	}

	/**
	 * -1 marks a pack that has no index yet. equals compares only this field, so two packs that
	 * still hold -1 are equal.
	 */
	private long idx = -1; // idx (information index)
	/**
	 * Null until set. Only the no-arg constructor fills all four parts with fresh empty objects.
	 */
	private Roms roms = null;
	private Information information = null;
	private Option option = null;
	private Ad ad = null;

	public static final Parcelable.Creator<GamePack> CREATOR = new Parcelable.Creator<GamePack>() {
		@Override
		public GamePack createFromParcel(Parcel source) {
			return new GamePack(source);
		}

		@Override
		public GamePack[] newArray(int size) {
			return new GamePack[size];
		}
	};

	/**
	 * Leaves idx at -1 but guarantees that all four parts are non-null. clone depends on that.
	 */
	public GamePack() {
		// new object creation
		roms = new Roms();
		information = new Information();
		option = new Option();
		ad = new Ad();
	}

	/**
	 * The arguments are statically typed, so the typed setters are chosen. A null argument is
	 * stored as null.
	 */
	public GamePack(long idx, Roms roms, Information info, Option option,
			Ad rAd) {
		setIdx(idx);
		setInformation(info);
		setRoms(roms);
		setOption(option);
		setAd(rAd);
	}

	public GamePack(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getIdx());
		dest.writeParcelable(getRoms(), flags);
		dest.writeParcelable(getInformation(), flags);
		dest.writeParcelable(getOption(), flags);
		dest.writeParcelable(getAd(), flags);
	}

	/**
	 * data parsing form parcel
	 */
	public void readFromParcel(Parcel source) {
		setIdx(source.readLong());
		// The cast to Parcelable selects the Parcelable overload of each setter, and that overload
		// ignores null or wrongly typed results. Because the fields start as null when built from
		// a Parcel, an ignored part stays null.
		setRoms((Parcelable) source.readParcelable(Roms.class.getClassLoader()));
		setInformation((Parcelable) source.readParcelable(Information.class
				.getClassLoader()));
		setOption((Parcelable) source.readParcelable(Option.class
				.getClassLoader()));
		setAd((Parcelable) source.readParcelable(Ad.class.getClassLoader()));
	}

	/**
	 * get game pack index number
	 * 
	 * @return
	 */
	public long getIdx() {
		return idx;
	}

	/**
	 * set game pack index number.
	 * 
	 * @param idx
	 */
	public void setIdx(long idx) {
		this.idx = idx;
	}

	/**
	 * get ROMS object.
	 * 
	 * @return
	 */
	public Roms getRoms() {
		return roms;
	}

	/**
	 * set ROMS object.
	 * 
	 * @param rom
	 */
	public void setRoms(Parcelable rom) {
		// A null or non-Roms value is silently ignored, and the current roms is kept.
		if (rom instanceof Roms) {
			this.roms = (Roms) rom;
		}
	}

	/**
	 * set ROMS object
	 * 
	 * @param rom
	 */
	public void setRoms(Roms rom) {
		// Unlike the Parcelable overload, this stores null as given.
		this.roms = rom;
	}

	/**
	 * get information object.
	 * 
	 * @return
	 */
	public Information getInformation() {
		return information;
	}

	/**
	 * set Information object.
	 * 
	 * @param information
	 */
	public void setInformation(Information information) {
		this.information = information;
	}

	/**
	 * set Information object.
	 * 
	 * @param information
	 */
	public void setInformation(Parcelable information) {
		// Non-Information values, including null, are ignored and the current value is kept.
		if (information instanceof Information) {
			this.information = (Information) information;
		}
	}

	/**
	 * get Option object.
	 * 
	 * @return
	 */
	public Option getOption() {
		return option;
	}

	/**
	 * set Option object.
	 * 
	 * @param option
	 */
	public void setOption(Parcelable option) {
		// Non-Option values, including null, are ignored and the current value is kept.
		if (option instanceof Option) {
			this.option = (Option) option;
		}
	}

	/**
	 * set Option object.
	 * 
	 * @param option
	 */
	public void setOption(Option option) {
		this.option = option;
	}

	/**
	 * get Ad object.
	 * 
	 * @return
	 */
	public Ad getAd() {
		return ad;
	}

	/**
	 * set Ad Object.
	 * 
	 * @param ad
	 */
	public void setAd(Ad ad) {
		this.ad = ad;
	}

	/**
	 * set Ad object.
	 * 
	 * @param ad
	 */
	public void setAd(Parcelable ad) {
		// Non-Ad values, including null, are ignored and the current value is kept.
		if (ad instanceof Ad) {
			this.ad = (Ad) ad;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies idx and the four references. The parts are then replaced with their
		// own copies, so editing the clone does not change this pack. Any null part makes this
		// throw NullPointerException.
		GamePack cloneObj = (GamePack) super.clone();
		cloneObj.setRoms((GamePack.Roms) roms.clone());
		cloneObj.setInformation((GamePack.Information) information.clone());
		cloneObj.setOption((GamePack.Option) option.clone());
		cloneObj.setAd((GamePack.Ad) ad.clone());
		return cloneObj;
	}

	// check idx value.
	@Override
	public boolean equals(Object o) {
		// Equality depends on idx alone. Two packs with the same idx but different roms,
		// information, option or ad compare equal.
		boolean result = false;

		if (o != null) {
			if (o instanceof GamePack) {
				GamePack pack = (GamePack) o;
				if (pack.getIdx() == getIdx()) {
					result = true;
				} else {
					result = false;
				}
			}
		}

		return result;
	}

	// same idx, same hash code, as equals asks.
	@Override
	public int hashCode() {
		return Long.valueOf(getIdx()).hashCode();
	}

}
