// Stand-in for the Zendesk SDK's StorageType (zendesk.storage.android, not served): where a
// storage keeps its values.
package zendesk.storage.android;

public enum StorageType {
    BASIC,
    COMPLEX
}
