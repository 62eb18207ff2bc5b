package com.elrorio.inet.transfer;

// the argument type of ConnectionBuilder's accessor constructor
class Provider
{
}
