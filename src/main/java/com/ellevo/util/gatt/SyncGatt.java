/*
 * Turns Android's callback-driven GATT API into blocking calls, run one at a time on a single
 * worker thread. Work is queued as operations in a deque. The worker thread starts when the
 * connection reports connected, takes each operation and runs it with this object. Inside an
 * operation, the read, write and discover methods start a request, then block on waitLock until
 * one of four things happens: the matching callback marks it completed or failed, its deadline
 * passes, or the link drops. Only one request is tracked at a time, through the current* fields.
 * Discovered services are cached by UUID string under srvLock.
 */
package com.ellevo.util.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.ellevo.util.MiscUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class SyncGatt extends BluetoothGattCallback {

    /**
     * Key for the discovery request, standing in for an attribute object; onServicesDiscovered
     * matches it with equals.
     */
    private static final String DISCOVERY = "DISCOVERY";
    private static final boolean DISPLAY_LOGS = false;
    /**
     * Timeouts are in milliseconds, since they are added to System.currentTimeMillis to form the
     * deadline.
     */
    private static final long DEFAULT_TIMEOUT = 5000;
    private static final long DEFAULT_DISCOVER_TIMEOUT = 20000;

    /**
     * A deque, so that first can put urgent work at the head while queue appends to the tail.
     */
    private BlockingDeque<SyncGattOperation> operations = new LinkedBlockingDeque<>();
    /**
     * The single request in flight; each callback compares its object against this one and skips
     * any other.
     */
    private volatile Object currentAttribute;
    /**
     * Absolute deadline in epoch milliseconds, set by prepareWait.
     */
    private volatile long currentExpiresAt;
    /**
     * These flags are volatile because the Bluetooth callback thread writes them and the worker
     * thread reads them.
     */
    private volatile boolean currentCompleted;
    private volatile boolean currentSucceeded;
    private final Object waitLock = new Object();
    /**
     * Guards replacement of the services map, which is swapped on discovery and on disconnect
     * while lookups may run on other threads.
     */
    private final Object srvLock = new Object();
    private volatile boolean connected;
    private volatile BluetoothGatt gatt;
    private Map<String, BluetoothGattService> services = new HashMap<>();

    /**
     * The worker thread; every blocking request must run here, as checkThread enforces.
     */
    public Thread queue = new Thread(new Runnable() {
        @Override
        public void run() {
            while (connected) {
                try {
                    // Blocks until work arrives; disconnect or interrupt makes take throw, and the
                    // loop then ends.
                    SyncGattOperation operation = operations.take();
                    logD("-------------- Running operation");
                    // onTaken runs on this thread, so the blocking calls it makes pass
                    // checkThread.
                    operation.onTaken(SyncGatt.this);
                } catch (InterruptedException e) {
                    break;
                }
            }
            logD("Disconnected");
        }
    });

    /**
     * Appends to the tail, and throws rather than queuing when not connected.
     */
    public void queue(SyncGattOperation operation) throws SyncGattDisconnectedException, InterruptedException {
        if (!connected) {
            throw new SyncGattDisconnectedException();
        }
        operations.put(operation);
    }

    /**
     * Puts the operation at the head, so it runs before anything already waiting.
     */
    public void first(SyncGattOperation operation) throws SyncGattDisconnectedException, InterruptedException {
        if (!connected) {
            throw new SyncGattDisconnectedException();
        }
        operations.putFirst(operation);
    }

    /**
     * Like queue, but reports with false instead of throwing, whether the cause is no connection
     * or an interrupted put.
     */
    public boolean tryQueue(SyncGattOperation operation) {
        if (connected) {
            try {
                operations.put(operation);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean tryFirst(SyncGattOperation operation) {
        if (connected) {
            try {
                operations.putFirst(operation);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Passed straight to Android; it is neither queued nor waited on.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        gatt.setCharacteristicNotification(characteristic, enable);
    }

    public void read(BluetoothGattCharacteristic characteristic, long timeout) throws SyncGattTimeoutException, SyncGattDisconnectedException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        checkThread();
        // The wait state is set before the request starts, so a callback that arrives before
        // waitUntilComplete still finds its attribute and sets the flags.
        prepareWait(characteristic, timeout);
        // A false return means Android did not start the request, so no callback will come and the
        // method throws at once instead of waiting.
        if (gatt == null || !gatt.readCharacteristic(characteristic)) {
            logD("Error reading characteristic", characteristic);
            throw new SyncGattFailedException();
        } else {
            logD("Reading characteristic", characteristic);
            long start = System.currentTimeMillis();
            waitUntilComplete(characteristic, timeout);
            long time = System.currentTimeMillis() - start;
            logD("Got value " + MiscUtilities.bytesToHex(characteristic.getValue()));
            logD("Time " + time + "ms ", characteristic);
        }
    }

    public void read(BluetoothGattCharacteristic characteristic) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        read(characteristic, DEFAULT_TIMEOUT);
    }

    public void write(BluetoothGattCharacteristic characteristic, long timeout) throws SyncGattTimeoutException, SyncGattDisconnectedException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        checkThread();
        prepareWait(characteristic, timeout);
        if (gatt == null || !gatt.writeCharacteristic(characteristic)) {
            logD("Error writing characteristic", characteristic);
            throw new SyncGattFailedException();
        } else {
            logD("Writing characteristic", characteristic);
            logD("Set value " + MiscUtilities.bytesToHex(characteristic.getValue()));
            long start = System.currentTimeMillis();
            waitUntilComplete(characteristic, timeout);
            long time = System.currentTimeMillis() - start;
            logD("Time " + time + "ms ", characteristic);
        }
    }

    public void write(BluetoothGattCharacteristic characteristic) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        write(characteristic, DEFAULT_TIMEOUT);
    }

    /**
     * Sets no wait state. Its write callback therefore completes a pending wait only if that wait
     * is on this same characteristic; otherwise the callback is skipped.
     */
    public void writeNonBlocking(BluetoothGattCharacteristic characteristic) throws SyncGattFailedException, SyncGattWrongThread {
        checkThread();
        if (gatt == null || !gatt.writeCharacteristic(characteristic)) {
            logD("Error writing non-blocking characteristic", characteristic);
            throw new SyncGattFailedException();
        } else {
            logD("Writing non-blocking characteristic", characteristic);
        }
    }

    public void read(BluetoothGattDescriptor descriptor, long timeout) throws SyncGattTimeoutException, SyncGattDisconnectedException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        checkThread();
        prepareWait(descriptor, timeout);
        if (gatt == null || !gatt.readDescriptor(descriptor)) {
            logD("Error reading descriptor", descriptor);
            throw new SyncGattFailedException();
        } else {
            logD("Reading descriptor", descriptor);
            waitUntilComplete(descriptor, timeout);
        }
    }

    public void read(BluetoothGattDescriptor descriptor) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        read(descriptor, DEFAULT_TIMEOUT);
    }

    public void write(BluetoothGattDescriptor descriptor, long timeout) throws SyncGattTimeoutException, SyncGattDisconnectedException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        checkThread();
        prepareWait(descriptor, timeout);
        if (gatt == null || !gatt.writeDescriptor(descriptor)) {
            logD("Error writing descriptor", descriptor);
            throw new SyncGattFailedException();
        } else {
            logD("Writing descriptor", descriptor);
            waitUntilComplete(descriptor, timeout);
        }
    }

    public void write(BluetoothGattDescriptor descriptor) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        write(descriptor, DEFAULT_TIMEOUT);
    }

    /**
     * Uses the DISCOVERY key as its attribute; the default timeout is 20000 ms rather than 5000.
     */
    public void discover(long timeout) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattUnknownException, SyncGattFailedException, SyncGattWrongThread, InterruptedException {
        checkThread();
        prepareWait(DISCOVERY, timeout);
        if (gatt == null || !gatt.discoverServices()) {
            logD("Error discovering services");
            throw new SyncGattFailedException();
        } else {
            logD("Discovering services");
            waitUntilComplete(DISCOVERY, timeout);
        }
    }

    public void discover() throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattFailedException, SyncGattUnknownException, SyncGattWrongThread, InterruptedException {
        discover(DEFAULT_DISCOVER_TIMEOUT);
    }

    /**
     * Returns normally only when the request completed with success before its deadline while
     * still connected; every other outcome throws.
     */
    private void waitUntilComplete(Object attribute, long timeout) throws SyncGattDisconnectedException, SyncGattTimeoutException, SyncGattUnknownException, InterruptedException {
        synchronized (waitLock) {
            // The condition is re-checked after each wake, because wait returns on notify, after
            // the timeout, or spuriously. For example, a 5000 ms read notified at 1200 ms exits
            // with completed set.
            while (connected && !currentCompleted && !isCurrentExpired()) {
                try {
                    logD("Waiting", attribute);
                    waitLock.wait(timeout);
                } catch (InterruptedException e) {
                    logD("Interrupted", attribute);
                    logException(e);
                }
            }
            logD("Exiting wait lock; completed=" + currentCompleted + ", expired=" + isCurrentExpired() + ", succeeded=" + currentSucceeded);
        }
        // Disconnection is checked before expiry, and expiry before success. A request that
        // completed after its deadline is therefore reported as a timeout.
        if (!connected) {
            logD("Disconnected while waiting for", attribute);
            // Restores the interrupted status cleared by the caught exception, so later blocking
            // calls in the operation and the worker's next take throw InterruptedException.
            Thread.currentThread().interrupt();
            throw new SyncGattDisconnectedException();
        } else if (isCurrentExpired()) {
            logD("Timed out", attribute);
            throw new SyncGattTimeoutException();
        } else if (!currentSucceeded) {
            logD("Unknown error", attribute);
            throw new SyncGattUnknownException("Unknown error completed=" + currentCompleted + ", expired=" + isCurrentExpired() + ", succeeded=" + currentSucceeded);
        }
    }

    /**
     * Resets both flags for the new request. For example, a 5000 ms timeout started at time t
     * expires at t+5000.
     */
    private void prepareWait(Object attribute, long timeout) {
        currentAttribute = attribute;
        currentExpiresAt = System.currentTimeMillis() + timeout;
        currentCompleted = false;
        currentSucceeded = false;
    }

    private boolean isCurrentExpired() {
        return System.currentTimeMillis() >= currentExpiresAt;
    }

    /**
     * Thread ids are compared, so only the worker thread may issue blocking requests.
     */
    private void checkThread() throws SyncGattWrongThread {
        if (queue.getId() != Thread.currentThread().getId()) {
            throw new SyncGattWrongThread();
        }
    }

    private void tryCompleteOperation(Object attribute) {
        logD("Trying to complete", attribute);
        if (currentAttribute != null && currentAttribute.equals(attribute)) {
            // Both flags are set before notify so the woken waiter sees them. Success comes
            // first, as a waiter that has not waited yet reads it once it sees completion.
            currentSucceeded = true;
            currentCompleted = true;
            synchronized (waitLock) {
                logD("Notifying", attribute);
                waitLock.notify();
            }
        } else {
            logD("Skipped completion", attribute);
        }
    }

    /**
     * Completed with success false wakes the waiter, which then throws SyncGattUnknownException
     * unless disconnection or expiry is found first.
     */
    private void tryFailOperation(Object attribute) {
        if (currentAttribute != null && currentAttribute.equals(attribute)) {
            currentSucceeded = false;
            currentCompleted = true;
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    /**
     * These logging methods have empty bodies, so the log calls throughout have no effect.
     */
    private void logE(String text, Object attribute) {
    }

    private void logE(String text) {
    }

    private void logD(String text, Object attribute) {
    }

    private void logD(String text) {
    }

    private void logException(Exception e) {
    }

    /**
     * Keys are UUID strings, matching how onServicesDiscovered stores them. The result is null
     * before discovery and after disconnect, which installs an empty map.
     */
    public BluetoothGattService getService(UUID service) {
        synchronized (srvLock) {
            return services != null ? services.get(service.toString()) : null;
        }
    }

    /**
     * Returns null if either the service or the characteristic is absent.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        BluetoothGattService gattService = getService(service);
        return gattService != null ? gattService.getCharacteristic(characteristic) : null;
    }

    public BluetoothGattDescriptor getDescriptor(UUID service, UUID characteristic, UUID descriptor) {
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(service, characteristic);
        return gattCharacteristic != null ? gattCharacteristic.getDescriptor(descriptor) : null;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Only connected and disconnected states are handled; any other state is ignored.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                logD("Connected");
                connect(gatt);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                logD("Disconnected");
                disconnect();
                break;
        }
    }

    /**
     * connected is set before start, so the worker's loop condition holds when it first runs;
     * otherwise the thread could exit at once.
     */
    private void connect(BluetoothGatt gatt) {
        this.gatt = gatt;
        connected = true;
        queue.start();
    }

    /**
     * connected is cleared before the interrupt, so a waiter woken by it sees the disconnect and
     * throws. Clearing gatt makes later requests fail through their null checks.
     */
    public void disconnect() {
        connected = false;
        queue.interrupt();
        synchronized (srvLock) {
            services = new HashMap<>();
        }
        gatt = null;
    }

    /**
     * Interrupts the worker. During take this ends the worker loop even while connected; during a
     * wait it is swallowed and the wait goes on.
     */
    public void interrupt() {
        queue.interrupt();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // The map is rebuilt even when the status is a failure, and before the waiter is
        // signalled, so the woken worker already sees the new services.
        synchronized (srvLock) {
            services = new HashMap<>();
            for (BluetoothGattService service : gatt.getServices()) {
                services.put(service.getUuid().toString(), service);
            }
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            tryCompleteOperation(DISCOVERY);
        } else {
            logE("Error (" + status + ") discovering services");
            tryFailOperation(DISCOVERY);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // Each of the four request callbacks maps its status in the same way: GATT_SUCCESS
        // completes the matching wait, and any other status fails it.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            tryCompleteOperation(characteristic);
        } else {
            logE("Error (" + status + ") reading characteristic", characteristic);
            tryFailOperation(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            tryCompleteOperation(characteristic);
        } else {
            logE("Error (" + status + ") writing characteristic", characteristic);
            tryFailOperation(characteristic);
        }
    }

    /**
     * Change notifications are passed only to the superclass; nothing here handles them.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            tryCompleteOperation(descriptor);
        } else {
            logE("Error (" + status + ") reading descriptor", descriptor);
            tryFailOperation(descriptor);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            tryCompleteOperation(descriptor);
        } else {
            logE("Error (" + status + ") writing descriptor", descriptor);
            tryFailOperation(descriptor);
        }
    }

}
