// Stand-in for the ImagePicker library (com.lzy.imagepicker): a small working replacement.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked picture: its file path. */
public class ImageItem implements Serializable {
    /**
     * This stub keeps only the path; the library's item also keeps name, size and dimensions.
     */
    public String path;
}
