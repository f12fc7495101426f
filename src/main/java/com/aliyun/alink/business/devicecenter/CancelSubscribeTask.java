/*
 * Runnable that asks the shared CoapManager to cancel the CoAP message identified by the owner's
 * request id.
 */
package com.aliyun.alink.business.devicecenter;

class CancelSubscribeTask implements Runnable {

    // field //

    final CoapRequestOwner owner;

    // method //

    CancelSubscribeTask(CoapRequestOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        CoapManager.getInstance().cancelMessage(owner.requestId);
    }
}
