// Stand-in for the native P2P wrapper's file-transfer answer.
package com.arcsoft.p2p;

public class TransSessionEvent {
}
