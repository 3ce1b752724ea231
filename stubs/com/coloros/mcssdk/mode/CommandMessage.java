// Stand-in for OPPO push (not served here): only the members this app calls.
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
