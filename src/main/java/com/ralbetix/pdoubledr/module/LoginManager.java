/*
 * Sends a login request carrying an identifier to the server in the background and reports the
 * outcome through a Listener. login starts a LoginTask that posts the Request's uuid as the "uid"
 * form field and parses the JSON reply into a Response. Back on the UI thread, the task calls
 * success only when the reply's result is exactly "Y", otherwise fail. Request and Response are
 * Parcelable, and each writes and reads its fields in the same order.
 */
package com.ralbetix.pdoubledr.module;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetix.pdoubledr.helper.HttpHelper;
import com.ralbetix.pdoubledr.helper.URLHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	
	/**
	 * A new task is built per call because an AsyncTask instance can be executed only once.
	 */
	public void login(Request req, Listener listener) {
		
		LoginTask task = new LoginTask(listener);
		task.execute(req);
		
	}
	
	/**
	 * fail receives either a null Response (no reply or an unparsable one) or a parsed Response
	 * whose result is not "Y", so check for null before reading msg.
	 */
	public interface Listener {
		void success(Request req,Response resp);
		void fail(Request req,Response resp);
	}

	
	public class LoginTask extends AsyncTask<Request, Integer, Response> {
		
		private Request mRequest = null;
		private Listener mListener = null;
		
		public LoginTask(Listener listener) {
			mListener = listener;
		}
		
		@Override
		protected void onPreExecute() {
		
		}

		@Override
		protected Response doInBackground(Request... params) {
			
			// params[0] is read before the length check, so executing with no Request throws here;
			// with more than one, nothing is posted and null is returned.
			Request req = params[0];
			Response resp = null;
			
			if(params.length == 1) {
				
				// Kept for onPostExecute; it stays null when the length check fails, so fail then
				// gets (null, null).
				mRequest = req;
				
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("uid",req.getUuid());
				
				String strJson = HttpHelper.post(URLHelper.find("aHR0cDovL2dhbWViZUFm/wj+s0hP0uEPGyZjNjySWcUK3/BMToz3Goe9Nj2vmj2jzYCOhl65KspMVXRo","0.1346016290606793"), data);
				if(strJson != null) {
					try {
						// Read by position through index, so the key order must match the four
						// reads below.
						String[] keys = new String[] {"uid","coin_remain","result","msg"};
						JSONObject obj = new JSONObject(strJson);
						if(obj != null) {
							int index = 0;
							String uid = obj.getString(keys[index++]);
							int coinRemain = obj.getInt(keys[index++]);
							String result = obj.getString(keys[index++]);
							String msg = obj.getString(keys[index++]);
							
							resp = new Response(uid, coinRemain, result, msg);
						}
					} catch (JSONException e) {
						// A missing key or wrong type lands here and leaves resp null, which
						// reports fail.
						e.printStackTrace();
					}
				}
				
			}
			
			return resp;
		}

		@Override
		protected void onPostExecute(Response response) {
			if(response != null) {
				// The comparison is case-sensitive, so "y" or "yes" goes to fail; getString never
				// returns null here, so equals is always called on a value.
				if(response.getResult().equals("Y")) {
					mListener.success(mRequest, response);
				} else {
					mListener.fail(mRequest, response);
				}
			} else {
				// No reply, or one that could not be parsed: fail gets a null Response.
				mListener.fail(mRequest, response);
			}
		}
	}
	
	
	
	/**
	 * Mirrors the login reply; uuid holds the value of the reply's "uid" key. Parcel order is
	 * uuid, coin_remain, result, msg.
	 */
	public static class Response implements Parcelable {
		
		protected String uuid = "";
		protected int coin_remain = 0;
		protected String result = "";
		protected String msg = "";
				
		public Response() {
			super();
		}
				
		public Response(Parcel in) {
			readFromParcel(in);
		}

		public Response(String uuid, int coin_remain, String result,
				String msg) {
			super();
			setUuid(uuid);
			setCoinRemain(coin_remain);
			setResult(result);
			setMsg(msg);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			
			dest.writeString(getUuid());
			dest.writeInt(getCoinRemain());
			dest.writeString(getResult());
			dest.writeString(getMsg());
		}
		
		public void readFromParcel(Parcel source) {
			setUuid(source.readString());
			setCoinRemain(source.readInt());
			setResult(source.readString());
			setMsg(source.readString());
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public int getCoinRemain() {
			return coin_remain;
		}

		public void setCoinRemain(int coin_remain) {
			this.coin_remain = coin_remain;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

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
		
	}
	
	/**
	 * Carries the single identifier posted as "uid"; it defaults to an empty string when built
	 * without one.
	 */
	public static class Request implements Parcelable {
		
		protected String uuid = "";
				
		public Request() {
			super();
		}
		
		public Request(Parcel in) {
			readFromParcel(in);
		}

		public Request(String uuid) {
			super();
			setUuid(uuid);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(getUuid());
		}
		
		public void readFromParcel(Parcel source) {
			setUuid(source.readString());
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		
		public static final Creator<Request> CREATOR = new Creator<Request>() {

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
