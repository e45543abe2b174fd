// Stand-in for Hyphenate's EMConversation (com.hyphenate.chat): a plain type only, so that Models can hold a
// map of conversations. The chat service is not rebuilt. Written from this app's callers.
package com.hyphenate.chat;

public class EMConversation {
}
