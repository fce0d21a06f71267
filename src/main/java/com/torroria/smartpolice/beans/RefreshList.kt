/*
 * Declares no fields or members, so instances compare only by reference.
 */
package com.torroria.smartpolice.beans

class RefreshList
