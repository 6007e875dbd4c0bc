package cn.gardario.voizard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between TalkServicePresenter and TalkService. Every method is a synchronous call
 * with at most one String argument and no return value. Failures on the remote side reach the
 * caller as RemoteException.
 */
public interface ITalkService extends IInterface
{
	public static abstract class Stub extends Binder implements ITalkService
	{
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface.
		 * Both ends must carry the same string, or every call is rejected.
		 */
		private static final String DESCRIPTOR = "cn.gardario.voizard.service.ITalkService";
		/**
		 * These codes are the wire protocol, so client and service must agree on each number.
		 * Append new codes rather than renumbering existing ones.
		 */
		static final int TRANSACTION_startTalk = 0x1;
		static final int TRANSACTION_stopTalk = 0x2;
		static final int TRANSACTION_cancelTalk = 0x3;
		static final int TRANSACTION_playTTS = 0x4;
		static final int TRANSACTION_stopTTS = 0x5;
		static final int TRANSACTION_resetTalk = 0x6;
		static final int TRANSACTION_destroyTalk = 0x7;
		static final int TRANSACTION_setTalkOption = 0x8;
		static final int TRANSACTION_setTalkParam = 0x9;
		static final int TRANSACTION_setTalkScene = 0xa;
		static final int TRANSACTION_setWakeupWord = 0xb;
		public Stub()
		{
			// Registering under DESCRIPTOR lets queryLocalInterface find this object for callers
			// in the same process.
			attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Returns null for a null binder. In the same process the Stub itself comes back and calls
		 * run directly, without marshalling; otherwise a Proxy wraps the binder.
		 */
		public static ITalkService asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITalkService)
				return (ITalkService) iin;
			return new Proxy(obj);
		}
		public IBinder asBinder()
		{
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code) {
			// Answers a caller asking which interface this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startTalk: {
				// Throws SecurityException before any argument is read if the caller wrote a
				// different interface token.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// Arguments are read in the order Proxy wrote them. A null String sent by the
				// client arrives here as null.
				_arg0 = data.readString();
				this.startTalk(_arg0);
				// Tells the Proxy's readException that the call finished without error.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopTalk: {
				data.enforceInterface(DESCRIPTOR);
				this.stopTalk();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelTalk: {
				data.enforceInterface(DESCRIPTOR);
				this.cancelTalk();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_playTTS: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.playTTS(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopTTS: {
				data.enforceInterface(DESCRIPTOR);
				this.stopTTS();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_resetTalk: {
				data.enforceInterface(DESCRIPTOR);
				this.resetTalk();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_destroyTalk: {
				data.enforceInterface(DESCRIPTOR);
				this.destroyTalk();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTalkOption: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.setTalkOption(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTalkParam: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.setTalkParam(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTalkScene: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.setTalkScene(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setWakeupWord: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.setWakeupWord(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Client side used when the service runs in another process. Each method packs its
		 * argument, blocks on transact and then reads the reply.
		 */
		private static class Proxy implements cn.gardario.voizard.service.ITalkService
		{
			private IBinder mRemote;
			Proxy(IBinder remote)
			{
				mRemote = remote;
			}
			public IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			public void startTalk(java.lang.String type) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					// Flag 0 makes this a two-way call, so the calling thread waits until the
					// service method returns.
					mRemote.transact(Stub.TRANSACTION_startTalk, _data,
							_reply, 0);
					// Rethrows in this process an exception that the service side reported.
					_reply.readException();
				} finally {
					// Both parcels return to the pool on every path, including when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			public void stopTalk() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopTalk, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void cancelTalk() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_cancelTalk, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void playTTS(java.lang.String text) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(text);
					mRemote.transact(Stub.TRANSACTION_playTTS, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void stopTTS() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopTTS, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void resetTalk() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_resetTalk, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void destroyTalk() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_destroyTalk,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setTalkOption(java.lang.String option) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(option);
					mRemote.transact(Stub.TRANSACTION_setTalkOption,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setTalkParam(java.lang.String param) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(param);
					mRemote.transact(Stub.TRANSACTION_setTalkParam,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setTalkScene(java.lang.String scene) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(scene);
					mRemote.transact(Stub.TRANSACTION_setTalkScene,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setWakeupWord(java.lang.String word)
					throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(word);
					mRemote.transact(Stub.TRANSACTION_setWakeupWord,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
	/**
	 * Each method below matches one TRANSACTION_ code in Stub.
	 */
	public void startTalk(java.lang.String type) throws RemoteException;
	public void stopTalk() throws RemoteException;
	public void cancelTalk() throws RemoteException;
	public void playTTS(java.lang.String text) throws RemoteException;
	public void stopTTS() throws RemoteException;
	public void resetTalk() throws RemoteException;
	public void destroyTalk() throws RemoteException;
	public void setTalkOption(java.lang.String option) throws RemoteException;
	public void setTalkParam(java.lang.String param) throws RemoteException;
	public void setTalkScene(java.lang.String scene) throws RemoteException;
	public void setWakeupWord(java.lang.String word) throws RemoteException;
}
