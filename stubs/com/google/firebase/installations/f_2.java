// Stand-in for Firebase Installations' auth token result; only named as a type.
package com.google.firebase.installations;

public class f_2 {
}
