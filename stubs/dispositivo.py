#!/usr/bin/env python3
# STAND-IN for the exam device (pedals, hand buttons, punteado and tijera contacts, bimanual knobs).
# The real device is not part of this project; this script plays its part on a pseudo-terminal.
# Python 3 standard library only.
#
# Use, in the program's working directory:
#   python3 stubs/dispositivo.py [NAME]          NAME: one of COM1..COM15, default COM3
#   java -Dgnu.io.rxtx.SerialPorts=COM3 ...      the program then finds and opens ./COM3 (9600 8N1)
#
# It makes ./NAME a symlink to the pseudo-terminal, keeps its own end open while the program runs,
# and writes one complete line every 30 ms, one write per line:
#   F0~F1~F2~F3~F4\n      idle: 512-512~0-0~0-0~0-0~0-0
#   F0 knobs left-right (0..1023)       F1 hand buttons left-right
#   F2 pedals left (brake)-right (accelerator)
#   F3 punteado target-error contact    F4 tijera end-edge contact     (1 pressed, 0 released)
#
# Commands on stdin, one per line:
#   presionar INPUT        press an input and hold it
#   soltar INPUT           release it ("soltar todo" releases every input)
#       INPUT: boton_izq boton_der pedal_izq pedal_der punteado_acierto punteado_error
#              tijera_fin tijera_borde
#   perilla izq|der N      set a knob to N, 0..1023
#   salir                  quit
# After each command it prints the line it now streams ("-> ..."). Each byte the program sends is
# printed as "<- B (meaning)": 1 luz verde, 2 luz roja, 3 luces apagadas, 4 punteado comenzar,
# 5 punteado detener. At the end of stdin it keeps streaming until "salir", SIGTERM or Ctrl-C;
# on exit it removes the symlink.

import atexit
import fcntl
import os
import pty
import select
import signal
import struct
import sys
import termios
import time
import tty

INTERVALO = 0.030

ENTRADAS = {  # nombre: (campo, posicion)
    'boton_izq': (1, 0), 'boton_der': (1, 1),
    'pedal_izq': (2, 0), 'pedal_der': (2, 1),
    'punteado_acierto': (3, 0), 'punteado_error': (3, 1),
    'tijera_fin': (4, 0), 'tijera_borde': (4, 1),
}

SIGNIFICADO = {'1': 'luz verde', '2': 'luz roja', '3': 'luces apagadas',
               '4': 'punteado comenzar', '5': 'punteado detener'}

campos = [[512, 512], [0, 0], [0, 0], [0, 0], [0, 0]]


def linea():
    return '~'.join('%d-%d' % (x, y) for x, y in campos) + '\n'


def mostrar(texto):
    print(texto, flush=True)


def comando(texto):
    partes = texto.split()
    if not partes:
        return True
    if partes[0] == 'salir':
        return False
    if partes[0] in ('presionar', 'soltar') and len(partes) == 2:
        valor = 1 if partes[0] == 'presionar' else 0
        if partes[1] == 'todo' and valor == 0:
            for campo, pos in ENTRADAS.values():
                campos[campo][pos] = 0
        elif partes[1] in ENTRADAS:
            campo, pos = ENTRADAS[partes[1]]
            campos[campo][pos] = valor
        else:
            mostrar('entrada desconocida: ' + partes[1])
            return True
    elif partes[0] == 'perilla' and len(partes) == 3 and partes[1] in ('izq', 'der') \
            and partes[2].isdigit() and int(partes[2]) <= 1023:
        campos[0][0 if partes[1] == 'izq' else 1] = int(partes[2])
    else:
        mostrar('comando desconocido: ' + texto.strip())
        return True
    mostrar('-> ' + linea().strip())
    return True


def main():
    nombre = sys.argv[1] if len(sys.argv) > 1 else 'COM3'
    maestro, esclavo = pty.openpty()
    tty.setraw(esclavo)
    os.set_blocking(maestro, False)
    if os.path.islink(nombre):
        os.unlink(nombre)
    os.symlink(os.ttyname(esclavo), nombre)
    destino = os.readlink(nombre)

    def limpiar():
        if os.path.islink(nombre) and os.readlink(nombre) == destino:
            os.unlink(nombre)
    atexit.register(limpiar)
    for s in (signal.SIGTERM, signal.SIGHUP, signal.SIGINT):
        signal.signal(s, lambda *a: sys.exit(0))
    signal.signal(signal.SIGTTIN, signal.SIG_IGN)

    mostrar('dispositivo simulado en ./%s -> %s' % (nombre, destino))
    mostrar('-> ' + linea().strip())
    entrada = sys.stdin.fileno()
    pedido = b''
    siguiente = time.monotonic()
    while True:
        espera = max(0.0, siguiente - time.monotonic())
        leer = [maestro] + ([entrada] if entrada is not None else [])
        listos = select.select(leer, [], [], espera)[0]
        if entrada is not None and entrada in listos:
            try:
                leido = os.read(entrada, 1024)
            except OSError:  # en segundo plano sin terminal propia
                leido = b''
            if not leido:
                entrada = None
            pedido += leido
            while b'\n' in pedido or (entrada is None and pedido):
                texto, _, pedido = pedido.partition(b'\n')
                if not comando(texto.decode('utf-8', 'replace')):
                    return
        if maestro in listos:
            try:
                for b in os.read(maestro, 64).decode('latin-1'):
                    mostrar('<- %s (%s)' % (b, SIGNIFICADO.get(b, 'desconocido')))
            except (BlockingIOError, OSError):
                pass
        if time.monotonic() >= siguiente:
            siguiente += INTERVALO
            if time.monotonic() > siguiente:
                siguiente = time.monotonic() + INTERVALO
            # nadie lee el puerto (el programa aun no lo abre): se descartan las lineas viejas
            pendiente = struct.unpack('i', fcntl.ioctl(esclavo, termios.FIONREAD, b'\0\0\0\0'))[0]
            if pendiente > 0:
                termios.tcflush(esclavo, termios.TCIFLUSH)
            try:
                os.write(maestro, linea().encode('ascii'))
            except BlockingIOError:
                pass


if __name__ == '__main__':
    main()
