// Stand-in for PictureSelector (com.luck.picture.lib.entity): one picked image, with the two paths callers read.
package com.luck.picture.lib.entity

class LocalMedia(var path: String, var androidQToPath: String)
