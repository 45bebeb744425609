// Stand-in for firebase-storage (not served by the registry): what an upload reports; `putBytes` returns a Task of it.
package com.google.firebase.storage

/**
 * Not a Task, unlike the library's UploadTask, which is itself a Task.
 */
class UploadTask private constructor() {

    class TaskSnapshot internal constructor(val storage: StorageReference)
}
