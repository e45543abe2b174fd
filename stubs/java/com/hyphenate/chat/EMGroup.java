// Stand-in for Hyphenate's EMGroup (com.hyphenate.chat): a plain type only, so that Models can hold a list of
// groups. The chat service is not rebuilt. Written from this app's callers.
package com.hyphenate.chat;

public class EMGroup {
}
