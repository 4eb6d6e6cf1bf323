/*
 * Carries three calls (play, stop and inState) to the music service across a binder. On the client
 * side, Proxy writes each call's arguments into a Parcel after the interface token and sends them
 * under a numbered transaction code. On the service side, onTransact in the Stub reads them back
 * in the same order and calls the service's own method. asInterface chooses between the two: a
 * binder living in the caller's process yields the Stub itself, so calls are direct, and any other
 * binder is wrapped in a Proxy. Proxy and onTransact must agree on every code and field order, or
 * arguments are misread.
 */
package com.weldera.android.services;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MusicService's binder interface, in the form the Android interface compiler gives.
 */
public interface MusicServiceInterface extends IInterface {

	void play(Uri music, boolean loop) throws RemoteException;

	void stop() throws RemoteException;

	boolean inState(MusicService.State state) throws RemoteException;

	abstract class Stub extends Binder implements MusicServiceInterface {
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface;
		 * it is also the answer to INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.weldera.android.services.MusicServiceInterface";
		/**
		 * The codes run on from FIRST_CALL_TRANSACTION: play is that value, stop is one more and
		 * inState is two more.
		 */
		static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_inState = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface in asInterface
			// finds it when caller and service share a process.
			attachInterface(this, DESCRIPTOR);
		}

		public static MusicServiceInterface asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// This is non-null only for a local Stub registered under this descriptor; a remote
			// binder gives null and falls through to a Proxy.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof MusicServiceInterface)
				return (MusicServiceInterface) local;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_play:
				data.enforceInterface(DESCRIPTOR);
				// A nullable Uri arrives as a presence int (non-zero means present) followed by
				// the Uri. The loop flag comes after it, the same order Proxy.play writes.
				play(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
				// The status is written before any result, because Proxy calls readException
				// before reading the reply.
				reply.writeNoException();
				return true;
			case TRANSACTION_stop:
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			case TRANSACTION_inState:
				data.enforceInterface(DESCRIPTOR);
				// The state uses the same presence-int scheme as the Uri in play.
				boolean result = inState(data.readInt() != 0 ? MusicService.State.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			// Codes not handled above are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements MusicServiceInterface {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void play(Uri music, boolean loop) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must come first so that enforceInterface on the service side
					// accepts the call.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(music != null ? 1 : 0);
					if (music != null)
						music.writeToParcel(data, 0);
					data.writeInt(loop ? 1 : 0);
					// With flags 0 the call is synchronous and waits for the reply.
					remote.transact(TRANSACTION_play, data, reply, 0);
					// Throws here if the service wrote an exception instead of writeNoException.
					reply.readException();
				} finally {
					// Both parcels go back to the pool in finally, even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_stop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean inState(MusicService.State state) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(state != null ? 1 : 0);
					if (state != null)
						state.writeToParcel(data, 0);
					remote.transact(TRANSACTION_inState, data, reply, 0);
					reply.readException();
					// The result int is read only after the exception status; non-zero means true.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
