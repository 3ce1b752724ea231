// Stand-in for vivo push (not served here): only the members this app calls.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
