package net.norrilor;

/**
 * What a share carries.
 */
public enum ContentType {
    TEXT, IMAGE, TEXT_IMAGE, H5, VIDEO, FILE
}
