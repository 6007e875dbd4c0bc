/*
 * Carries eleven void commands across a Binder: five take no argument and six take one String.
 * Stub.asInterface gives a caller either the local implementation or a Proxy. The Proxy writes the
 * interface token and the argument into a Parcel and transacts under a numbered code. On the
 * receiving side, Stub.onTransact checks the token, reads the argument in the same order, calls
 * the matching abstract method and writes an empty success reply. Both sides share only DESCRIPTOR
 * and the TRANSACTION_ codes, so they must agree on these and on argument order. Every call is
 * two-way and blocks until the reply arrives.
 */
package cn.gardario.voizard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITalkService extends IInterface
{
	/**
	 * Concrete subclasses supply the eleven methods, and this class turns each incoming
	 * transaction into a call on them.
	 */
	public static abstract class Stub extends Binder implements ITalkService
	{
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface.
		 * It is also the key attachInterface registers, so queryLocalInterface can find the local
		 * object. Changing it on only one side makes every call fail the token check.
		 */
		private static final String DESCRIPTOR = "cn.gardario.voizard.service.ITalkService";
		/**
		 * The codes 1 to 11 are each method's identity on the wire, so renumbering one side alone
		 * sends calls to the wrong method. For example, Proxy.playTTS sends 4, and case 4 in
		 * onTransact reads one string and calls playTTS.
		 */
		static final int TRANSACTION_startTalk = 0x1;
		static final int TRANSACTION_stopTalk = 0x2;
		static final int TRANSACTION_cancelTalk = 0x3;
		static final int TRANSACTION_playTTS = 0x4;
		static final int TRANSACTION_stopTTS = 0x5;
		static final int TRANSACTION_startWakeup = 0x6;
		static final int TRANSACTION_stopWakeup = 0x7;
		static final int TRANSACTION_setLanguage = 0x8;
		static final int TRANSACTION_setRecognizerDomain = 0x9;
		static final int TRANSACTION_setWakeupCommand = 0xa;
		static final int TRANSACTION_setRecognizerMode = 0xb;
		public Stub()
		{
			// Registering under DESCRIPTOR lets asInterface, called in the same process, return
			// this object directly instead of a Proxy, so no parceling happens.
			attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Returns null for a null binder. If the binder lives in this process and implements
		 * ITalkService, the object itself is returned. Otherwise a new Proxy wraps the binder on
		 * every call.
		 */
		public static ITalkService asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITalkService)
				return (ITalkService) iin;
			return new Proxy(binder);
		}
		public IBinder asBinder()
		{
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			// Each case must read exactly what the matching Proxy method wrote after the token,
			// and in the same order.
			switch (code) {
			// The framework's descriptor query is answered before any token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startTalk: {
				// enforceInterface throws if the token differs from DESCRIPTOR, so no argument is
				// read and no method runs.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String type;
				type = data.readString();
				this.startTalk(type);
				// This empty success header is what the Proxy's readException consumes before it
				// returns normally.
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
				java.lang.String text;
				text = data.readString();
				this.playTTS(text);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopTTS: {
				data.enforceInterface(DESCRIPTOR);
				this.stopTTS();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startWakeup: {
				data.enforceInterface(DESCRIPTOR);
				this.startWakeup();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopWakeup: {
				data.enforceInterface(DESCRIPTOR);
				this.stopWakeup();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setLanguage: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String language;
				language = data.readString();
				this.setLanguage(language);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setRecognizerDomain: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String domain;
				domain = data.readString();
				this.setRecognizerDomain(domain);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setWakeupCommand: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String command;
				command = data.readString();
				this.setWakeupCommand(command);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setRecognizerMode: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String mode;
				mode = data.readString();
				this.setRecognizerMode(mode);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Stands in on the client side when the binder belongs to another process. Each method
		 * marshals its call and waits for the remote reply.
		 */
		private static class Proxy implements cn.gardario.voizard.service.ITalkService
		{
			/**
			 * Every transaction goes through this binder, and asBinder returns it so the proxy can
			 * be passed on or compared.
			 */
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
				// Both Parcels come from a pool. The finally block recycles them even when
				// transact or readException throws, so neither leaks.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token goes in first because onTransact checks it before reading the
					// string.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					// Flags 0 makes the call two-way: this thread waits until the remote
					// onTransact has filled _reply.
					mRemote.transact(Stub.TRANSACTION_startTalk, _data,
							_reply, 0);
					// Rethrows here any exception the remote side recorded in the reply. A broken
					// transport instead throws RemoteException from transact itself.
					_reply.readException();
				} finally {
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
			public void startWakeup() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_startWakeup, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void stopWakeup() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopWakeup,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setLanguage(java.lang.String language) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(language);
					mRemote.transact(Stub.TRANSACTION_setLanguage,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setRecognizerDomain(java.lang.String domain) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(domain);
					mRemote.transact(Stub.TRANSACTION_setRecognizerDomain,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setWakeupCommand(java.lang.String command) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(command);
					mRemote.transact(Stub.TRANSACTION_setWakeupCommand,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void setRecognizerMode(java.lang.String mode)
					throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(mode);
					mRemote.transact(Stub.TRANSACTION_setRecognizerMode,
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
	 * Every method returns void, so a caller learns only whether the call succeeded or threw.
	 */
	public void startTalk(java.lang.String type) throws RemoteException;
	public void stopTalk() throws RemoteException;
	public void cancelTalk() throws RemoteException;
	public void playTTS(java.lang.String text) throws RemoteException;
	public void stopTTS() throws RemoteException;
	public void startWakeup() throws RemoteException;
	public void stopWakeup() throws RemoteException;
	public void setLanguage(java.lang.String language) throws RemoteException;
	public void setRecognizerDomain(java.lang.String domain) throws RemoteException;
	public void setWakeupCommand(java.lang.String command) throws RemoteException;
	public void setRecognizerMode(java.lang.String mode) throws RemoteException;
}
